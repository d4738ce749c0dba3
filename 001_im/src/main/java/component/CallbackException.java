/*
 * Checked exception that ComponentCallback.onComponentEvent may throw, with optional cause.
 */
package component;

public class CallbackException extends Exception
{
	public CallbackException(String message)
	{
		super(message);
	}

	public CallbackException(String message, Exception e)
	{
		super(message, e);
	}
};
