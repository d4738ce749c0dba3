/*
 * Records which setup steps an existing user has completed, as a comma-separated string of step
 * numbers, and maps between that string and an OldUserInitSetting value. getSetting reads steps
 * together with fromForgetPassword to choose a setting. setStepsFromSetting writes steps back from
 * a setting, and isLastStep tests for one particular step string.
 */
package im.yixin.b.qiye.network.http.res;

import android.text.TextUtils;

import im.yixin.b.qiye.model.common.OldUserInitSetting;

import java.io.Serializable;

public class OldUserSettingStep implements Serializable {
    private String steps;
    private boolean fromForgetPassword;

    /**
     * All matching is by substring, so it relies on step numbers being single digits. Traces:
     * empty or null steps give password, or phone when fromForgetPassword is true; "1" gives
     * phone; "1,2" gives answer; "2,3,4" gives password; "1,2,3" and "1,2,3,4" match no branch and
     * stay none. TextUtils.isEmpty is tested first in both early branches, so a null steps string
     * is never dereferenced.
     */
    public OldUserInitSetting getSetting() {
        OldUserInitSetting oldUserInitSetting = OldUserInitSetting.none;
        if (TextUtils.isEmpty(steps) && !fromForgetPassword) {
            oldUserInitSetting = OldUserInitSetting.password;
        } else if (TextUtils.isEmpty(steps) && fromForgetPassword
                || steps.contains("1") && !steps.contains("2")) {
            oldUserInitSetting = OldUserInitSetting.phone;
        } else if (steps.contains("2") && !steps.contains("3")) {
            oldUserInitSetting = OldUserInitSetting.answer;
        } else if (steps.contains("2,3,4") && !steps.contains("1")) {
            oldUserInitSetting = OldUserInitSetting.password;
        }
        return oldUserInitSetting;
    }

    public String getSteps() {
        return steps;
    }

    public boolean isFromForgetPassword() {
        return fromForgetPassword;
    }

    /**
     * True only for a non-empty string containing "2,3,4" and no "1", such as "2,3,4".
     */
    public boolean isLastStep() {
        return !TextUtils.isEmpty(steps) && steps.contains("2,3,4") && !steps.contains("1");
    }

    public void setFromForgetPassword(boolean fromForgetPassword) {
        this.fromForgetPassword = fromForgetPassword;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    /**
     * phone writes "1", answer "1,2", none "1,2,3" and password "1,2,3,4"; any other value leaves
     * steps unchanged. Read back through getSetting, the first three give the same setting again,
     * while "1,2,3,4" gives none.
     */
    public void setStepsFromSetting(OldUserInitSetting oldUserInitSetting) {
        if (oldUserInitSetting == OldUserInitSetting.phone) {
            steps = "1";
        } else if (oldUserInitSetting == OldUserInitSetting.answer) {
            steps = "1,2";
        } else if (oldUserInitSetting == OldUserInitSetting.none) {
            steps = "1,2,3";
        } else if (oldUserInitSetting == OldUserInitSetting.password) {
            steps = "1,2,3,4";
        }
    }
}
