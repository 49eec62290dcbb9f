// Stand-in for the IM UI module's conversation list (cn.webdemo.com.jimlib), written for this
// project from its callers: there is no IM server here, so there is no conversation.
package cn.webdemo.com.jimlib.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The list of the user's IM conversations, which is always empty here.
 */
public class ConversationListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText("暂无会话");
        return textView;
    }
}
