/*
 * Shows a team announcement in a banner that is inflated lazily from a ViewStub, and records the
 * announcement as read when the banner is closed or opened. The constructor hooks the stub's
 * inflate callback so that bindViews runs the first time bind() makes the stub visible. bind()
 * stores the notice and team before anything else, because the click handlers, refreshName and
 * dismissNotice read those fields later. Tapping the banner opens the announcement screen and then
 * dismisses it; the close button only dismisses.
 */
package im.yixin.b.qiye.module.session.module.list;

import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import app.ui.toast.DateUtil2;
import chat.MessageInputController;
import im.yixin.qiye.common.util.LinkSpanUtils;
import im.yixin.b.qiye.model.dao.table.TeamNoticeTableHelper;
import im.yixin.b.qiye.module.team.activity.TeamAnnounceActivity;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;
import team.model.TeamAnnouncement;

import java.util.List;

public class TeamNoticeBanner {
	private ViewStub stub;
	private View rootView;
	private TextView nameText, timeText, contentText;
	private MessageInputController session;
	private TeamAnnouncement notice;
	private Team team;
	private ImageView closeButton;
	private View line1, line2;

	public TeamNoticeBanner(MessageInputController session, ViewStub stub) {
		this.session = session;
		this.stub = stub;
		this.stub.setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub viewStub, View inflated) {
				bindViews(inflated);
			}
		});
	}

	/**
	 * Looks up the logged-in account among the team's normal members and opens the announcement
	 * screen only when a match is found; the notice is dismissed and marked read either way.
	 */
	private void openAnnouncement(final TeamAnnouncement announcement) {
		TeamMember teamMember = null;
		List<TeamMember> teamMembers = TeamDataCache.getInstance().getNormalMembers(announcement.getTeamId());
		if (teamMembers != null) {
			for (TeamMember member : teamMembers) {
				if (member.getAccount().equals(NimKit.getAccount())) {
					teamMember = member;
					break;
				}
			}
		}

		if (teamMember != null) {
			TeamAnnounceActivity.start(session.activity, teamMember);
		}

		dismissNotice(announcement.getId());
	}

	/**
	 * Runs from the stub's inflate callback, so these view fields stay null until the stub has
	 * first been made visible.
	 */
	private void bindViews(View inflated) {
		rootView = inflated;
		closeButton = (ImageView) inflated.findViewById(R.id.team_notice_close_btn);
		contentText = (TextView) rootView.findViewById(R.id.team_notice_content);
		nameText = (TextView) rootView.findViewById(R.id.team_notice_name);
		timeText = (TextView) rootView.findViewById(R.id.team_notice_time);
		line1 = rootView.findViewById(R.id.line1);
		line2 = rootView.findViewById(R.id.line2);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Guards against a close tap arriving before any notice was bound.
				if (notice != null) {
					dismissNotice(notice.getId());
				}
			}
		});
	}

	/**
	 * Hiding the stub is enough to hide the banner; the read id is stored only when bind() has
	 * supplied a team.
	 */
	public void dismissNotice(String id) {
		stub.setVisibility(View.GONE);
		if (team != null) {
			TeamNoticeTableHelper.addReadNoticeReadId(team.getId(), id);
		}
	}

	public void refreshName() {
		// The visibility check also ensures the stub has been inflated, so nameText is not null
		// here.
		if (stub.getVisibility() == View.VISIBLE && notice != null) {
			nameText.setText(TeamDataCache.getInstance().getNameOrSelf(notice.getTeamId(), notice.getCreator()));
		}
	}

	public void bind(TeamAnnouncement notice, Team team) {
		// A null notice leaves the banner and the stored notice and team unchanged.
		if (notice == null) {
			return;
		}
		this.team = team;
		this.notice = notice;
		// On the first call, making the ViewStub visible inflates it, which runs bindViews
		// synchronously through the listener, so rootView is normally set by the next check.
		stub.setVisibility(View.VISIBLE);

		if (rootView == null) {
			return;
		}

		nameText.setText(TeamDataCache.getInstance().getNameOrSelf(this.notice.getTeamId(), this.notice.getCreator()));
		// The notice time is treated as seconds and scaled to milliseconds before formatting.
		timeText.setText(DateUtil2.formatIsoDateTime(this.notice.getTime() * 1000L));
		contentText.setText(LinkSpanUtils.linkify(session.activity, this.notice.getContent()));
		contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so the setText below does not trigger another
				// truncation pass.
				contentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				if (contentText.getLineCount() > 2) {
					String ellipsis;
					try {
						// getLineEnd(1) is the character offset where the second line ends. Three
						// characters are dropped to make room for "...": an offset of 40 keeps 37
						// characters plus the ellipsis, so the text stays within two lines.
						int offset = contentText.getLayout().getLineEnd(1);
						ellipsis = contentText.getText().subSequence(0, offset - "...".length()) + "...";
					} catch (Exception e) {
						e.printStackTrace();
						ellipsis = contentText.getText().toString();
					}
					contentText.setText(ellipsis);
				}
			}
		});
		if (rootView != null) {
			rootView.setOnClickListener((v) -> openAnnouncement(TeamNoticeBanner.this.notice));
			contentText.setOnClickListener((v) -> openAnnouncement(TeamNoticeBanner.this.notice));
			// When the controller's enabled flag is set, the banner switches to a dark background
			// with white text, hides both divider lines and uses the white close icon.
			if (session.enabled) {
				rootView.setBackgroundColor(Color.parseColor("#f2202c35"));
				contentText.setTextColor(Color.WHITE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				closeButton.setImageResource(R.drawable.notice_close_white);
			}

		}

	}

}
