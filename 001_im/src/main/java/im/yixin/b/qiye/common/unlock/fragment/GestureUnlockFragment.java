/*
 * Unlocks the app by comparing a drawn gesture pattern with the stored gesture password. Views are
 * looked up in onCreateView, then onActivityCreated fills in the avatar and name and attaches the
 * gesture listener, so the listener depends on that order. A match calls finishUnlock. A miss
 * raises the stored failure count, shows the remaining tries in red and marks the pattern as
 * wrong, and a delayed runnable clears it 1.5 seconds later unless a new gesture starts first.
 */
package im.yixin.b.qiye.common.unlock.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.service.contact.ContactInterface;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.nim.NimPluginHelper;

import unlock.UnlockConfig;

import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.common.unlock.view.GestureUnLockView;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public class GestureUnlockFragment extends UnlockBaseFragment
{
    private GestureUnLockView gestureView;
    private HeadImageView avatarView;
    private TextView userNameText;
    private TextView tipsText;
    private Handler handler;
    private Runnable resetRunnable;
    
    public GestureUnlockFragment()
    {
        // Created along with the fragment, so delayed resets run on the thread that built it.
        handler = new Handler();
        resetRunnable = () -> resetGesture();
    }
    
    /** 
     * 重置手势
     */
    private void resetGesture()
    {
        // Run by the handler after a wrong gesture; clears the red state and the drawn path
        // together.
        gestureView.setErrorState(false);
        gestureView.clearGesture();
    }
    
    public static GestureUnlockFragment newInstance()
    {
        return new GestureUnlockFragment();
    }
    
    private void onPasswordError()
    {
        // The count is stored and reloaded in onCreate, and the base limit is three: with a stored
        // 1, a miss gives 2 and a tip showing 1 left, and the next miss reaches 3 and opens the
        // max-attempts dialog instead.
        attemptCount++;
        UnlockConfig.getInstance().setGestureErrorCount(attemptCount);
        if (getMaxAttempts() - attemptCount <= 0)
        {
            showMaxAttemptsDialog();
        }
        else
        {
            tipsText.setTextColor(Color.RED);
            int leftCount = getMaxAttempts() - attemptCount;
            tipsText.setText(getContext().getString(R.string.gesture_input_error_msg, leftCount < 0 ? 0 : leftCount));
            gestureView.setErrorState(true);
            // The wrong pattern stays visible for 1500 ms before resetGesture clears it.
            handler.postDelayed(resetRunnable, 1500);
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        avatarView.loadContactAvatar(NimPluginHelper.getAccount());
        ContactInterface contact = ContactPluginHelper.getContactFromCache(AppCache.getAccount());
        // Falls back from the contact cache to the database; if neither has the contact, the name
        // text keeps its layout value.
        if (contact == null)
        {
            contact = ContactPluginHelper.getContactFromDB(AppCache.getAccount());
        }
        if (contact != null)
        {
            userNameText.setText(contact.getDisplayName());
        }
        tipsText.setText(R.string.gesture_save_tips);
        gestureView.setGestureListener(new GestureUnLockView.GestureListener()
        {
            
            @Override
            public void onGestureStarted()
            {
                // Drops a pending reset so it cannot wipe the gesture now being drawn.
                handler.removeCallbacks(resetRunnable);
                gestureView.setErrorState(false);
            }
            
            @Override
            public void onGestureFinished(int[] ids)
            {
                String password = GestureUnLockView.idsToString(ids);
                // TextUtils.equals returns false when only one side is null, so a missing stored
                // password never matches a drawn pattern.
                if (TextUtils.equals(password, UnlockConfig.getInstance().getGesturePassword()))
                {
                    finishUnlock();
                }
                else
                {
                    onPasswordError();
                }
            }
            
            @Override
            public void onGestureChanged(int[] ids)
            {
                
            }
        });
        
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Counting resumes from failures recorded in earlier sessions.
        attemptCount = UnlockConfig.getInstance().getGestureErrorCount();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_unlock_gesture, container, false);
        avatarView = (HeadImageView) view.findViewById(R.id.gesture_avater);
        gestureView = (GestureUnLockView) view.findViewById(R.id.gesture_unlock_view);
        userNameText = (TextView) view.findViewById(R.id.user_name_text);
        tipsText = (TextView) view.findViewById(R.id.gesture_tips_text);
        return view;
    }
}
