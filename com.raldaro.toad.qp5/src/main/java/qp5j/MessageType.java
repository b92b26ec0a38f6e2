/*
 * Maps native message-type codes to constants: 1 is Syntax, 9 is Other, anything else Undefined.
 */
package qp5j;

/**
 * Type of a message
 *
 */
public enum MessageType
{
	Syntax(1),
	Other(9),
	Undefined(-1);

	MessageType(int mt){}

	public static MessageType getValue(int x)
	{
		switch(x)
		{
		case  1: return Syntax;
		case  9: return Other;
		default: return Undefined;
		}
	}

}
