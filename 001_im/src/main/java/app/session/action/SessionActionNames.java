/*
 * Holds the simple class names of QuestionnaireAction and MessageBuilder2 in actionNames, computed
 * when the class loads; unusedNames is null.
 */
package app.session.action;

import im.yixin.app.qiye.module.session.actions.MessageBuilder2;
import im.yixin.app.qiye.module.session.actions.QuestionnaireAction;

/**
 * Simple names of session action classes.
 */
public final class SessionActionNames {
    public static final String[] actionNames = new String[]{
            QuestionnaireAction.class.getSimpleName(),
            MessageBuilder2.class.getSimpleName(),
    };

    public static final String[] unusedNames = null;
}
