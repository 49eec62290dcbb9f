// Stand-in for the IM UI module's chat screen (cn.webdemo.com.jimlib), written for this project
// from its callers: there is no IM server here, so a chat never holds a message.
package cn.webdemo.com.jimlib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The chat with a user or a group, opened with the extras "conv_title", "targetId" (a user) or
 * "groupId" (a group). It shows that the conversation is empty.
 */
public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("conv_title");
        if (title == null) {
            title = getIntent().getStringExtra("targetId");
        }
        if (title == null && getIntent().hasExtra("groupId")) {
            title = String.valueOf(getIntent().getLongExtra("groupId", 0));
        }
        setTitle(title);

        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("与 " + title + " 的会话\n暂无消息");
        setContentView(textView);
    }
}
