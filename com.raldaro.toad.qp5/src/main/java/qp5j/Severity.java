/*
 * Maps native severity codes 1, 2 and 3 to constants, and any other code becomes Other.
 */
package qp5j;

public enum Severity
{
	Error(1),
	Warning(2),
	Info(3),
	Other(-1);

	Severity(int ms){}

	public static Severity getValue(int x)
	{
		switch(x)
		{
		case  1: return Error;
		case  2: return Warning;
		case  3: return Info;
		default: return Other;
		}
	}

}
