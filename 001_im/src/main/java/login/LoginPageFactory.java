/*
 * Maps a mode number to the page subclass whose constructor passes that same mode to LoginPage, so
 * the next-button tag matches the requested mode.
 */
package login;

import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;

public class LoginPageFactory {
    public static LoginPage create(TActionBarActivity activity, int mode) {
        // Any mode outside 0 to 6 gives an AccountLoginPage, which tags its button with mode 0.
        switch (mode) {
            case 0:
                return new AccountLoginPage(activity);

            case 1:
                return new NoAccountLoginPage(activity);

            case 2:
                return new ResendCodePage(activity);

            case 3:
                return new PasswordPage(activity);

            case 4:
                return new FindPasswordPage(activity);

            case 5:
                return new ForgotPasswordPage(activity);

            case 6:
                return new BindCodePage(activity);
        }

        // default
        return new AccountLoginPage(activity);
    }
}
