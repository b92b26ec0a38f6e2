package com.raldaro.toad.secure;

import com.raldaro.toad.util.logging.Logger;

import java.util.Arrays;

/**
 * Answers the SSH prompts without asking the user: the password and passphrase are the ones set
 * from the connection properties, a prompt is accepted only when the value it asks for is set, and
 * yes/no questions are declined.
 */
public class PassiveSshKeyboardInteractionAuthorization implements ISshKeyboardInteraction {

	protected String password;
	protected String passphrase;

	@Override
	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public void setPassphrase(String passphrase) {
		this.passphrase = passphrase;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public String getPassphrase() {
		return passphrase;
	}

	@Override
	public boolean promptPassword(String message) {
		// An empty password counts as unset, so the prompt is declined.
		return password != null && !password.isEmpty();
	}

	@Override
	public boolean promptPassphrase(String message) {
		return passphrase != null && !passphrase.isEmpty();
	}

	@Override
	public boolean promptYesNo(String message) {
		// Every yes/no question is answered no, whatever the message.
		return false;
	}

	@Override
	public void showMessage(String message) {
		Logger.getLogger(getClass()).info(message);
	}

	/**
	 * Keyboard-interactive authentication: each question is answered with the password; without a
	 * password the prompt is cancelled (null).
	 */
	@Override
	public String[] promptKeyboardInteractive(String destination, String name, String instruction, String[] prompt, boolean[] echo) {
		if (password == null || password.isEmpty()) {
			return null;
		}
		// There is one answer per question, each the password, whatever the prompt text or echo
		// flag. An empty prompt array gives an empty answer array.
		String[] answers = new String[prompt.length];
		Arrays.fill(answers, password);
		return answers;
	}
}
