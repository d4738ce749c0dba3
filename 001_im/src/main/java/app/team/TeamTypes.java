/*
 * Classifies a team by the "flag" string in its extServer JSON. getTeamKind returns 1 for normal,
 * 2 for department or custom department, and 3 for company; getTeamType gives custom department
 * its own code, 4. The is-helpers compare these codes, and bindTypeLabel shows a label for company
 * and department teams. A null team, empty extServer, parse exception or unknown flag falls back
 * to 1 or a hidden label.
 */
package app.team;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.team.model.Team;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

/**
 * 群类型判定帮助类，由extServer字段中的flag决定：公司群company，部门群department，自定义部门群departmentCustom
 */
public final class TeamTypes {
    // 获取群类型
    // 1：普通群，2：部门群，3：公司群
    public static int getTeamKind(final Team team) {
        if (team == null) {
            return 1;
        }
        String extServer = null;
        try {
            // Any exception thrown while parsing is caught below, and the method returns 1.
            if (!TextUtils.isEmpty(extServer = team.getExtServer())) {
                final String flag = JSON.parseObject(extServer).getString("flag");

                if ("company".equals(flag)) {
                    return 3;
                } else if ("department".equals(flag) || "departmentCustom".equals(flag)) {
                    return 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    // 获取群类型
    // 1：普通群，2：部门群，3：公司群 4：自定义部门群
    public static int getTeamType(final Team team) {
        if (team == null) {
            return 1;
        }
        String extServer = null;
        try {
            if (!TextUtils.isEmpty(extServer = team.getExtServer())) {
                final String flag = JSON.parseObject(extServer).getString("flag");

                if ("company".equals(flag)) {
                    return 3;
                } else if ("department".equals(flag)) {
                    return 2;
                } else if ("departmentCustom".equals(flag)) {
                    // Only this method tells custom department teams apart.
                    return 4;
                } else {
                    return 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    public static boolean isCompany(Team team) {
        // Uses getTeamKind, so only the "company" flag makes this true.
        return getTeamKind(team) == 3;
    }

    /**
     * 是否自定义部门群
     */
    public static boolean isDepartmentCustom(Team team) {
        // Needs getTeamType, because getTeamKind reports custom department teams as 2.
        return getTeamType(team) == 4;
    }

    public static boolean isDepartment(Team team) {
        // Uses getTeamKind, so a custom department team also counts as a department.
        return getTeamKind(team) == 2;
    }

    public static void bindTypeLabel(final Team team, TextView label) {
        if (label == null) {
            return;
        }

        if (team == null) {
            label.setVisibility(View.GONE);
            return;
        }

        String extServer = null;
        try {
            if (!TextUtils.isEmpty(extServer = team.getExtServer())) {
                final String flag = JSON.parseObject(extServer).getString("flag");
                if ("company".equals(flag)) {
                    label.setVisibility(View.VISIBLE);
                    label.setText(R.string.team_type_company);
                } else if ("department".equals(flag) || "departmentCustom".equals(flag)) {
                    label.setVisibility(View.VISIBLE);
                    label.setText(R.string.team_type_group);
                } else {
                    label.setVisibility(View.GONE);
                }
                // Color and background are set once the flag is read, even for an unknown flag
                // whose label was just hidden.
                label.setTextColor(AppCache.getContext().getResources().getColor(R.color.color_3779EF));
                label.setBackgroundResource(R.drawable.bg_corner_2dp_rect_blue);
            } else {
                label.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure hides the label, as a missing extServer does.
            label.setVisibility(View.GONE);
        }
    }
}
