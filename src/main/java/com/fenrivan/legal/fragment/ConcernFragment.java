/*
 * Shows the users the current user follows as a list grouped by the first pinyin letter, with a
 * letter side bar and a search box. initViews builds the adapter and parser, then asks the
 * presenter for the list; the reply arrives in onSuccess, which rebuilds contactList2 and sorts
 * it. Typing filters into filteredList, and whether that list has items decides which list the
 * adapter shows and which one item positions refer to. Tapping delete sends a follow request for
 * that contact, and the "follow" reply removes it from the lists.
 */
package com.fenrivan.legal.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.f.e_2;
import com.telnenix.legal.R;
import com.lzy.okgo.model.HttpParams;
import com.fenrivan.legal.activity.UserCommentInfoActivity;
import com.fenrivan.legal.activity.circle.sortlist.CharacterParser;
import com.fenrivan.legal.activity.circle.sortlist.ContactBean2;
import com.fenrivan.legal.activity.circle.sortlist.PinyinComparator;
import com.fenrivan.legal.activity.circle.sortlist.SideBar;
import com.fenrivan.legal.adapter.ConcernAdapter;
import com.fenrivan.legal.base.BaseMvpFragment;
import com.fenrivan.legal.base.ViewFinder;
import com.fenrivan.legal.http.callback.CommentStatHolder;
import com.fenrivan.legal.http.presenter.FollowPresenter;
import com.fenrivan.legal.utils.DateUtils;
import com.fenrivan.legal.utils.ToastUtils;
import com.fenrivan.legal.view.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConcernFragment extends BaseMvpFragment<FollowPresenter> implements CommentStatHolder.CommentStatCallback<String> {

    RecyclerView contactList;
    ClearEditText filterEdit;
    TextView dialogText;
    SideBar sideBar;


    private ConcernAdapter adapter;//数据适配器

    /**
     * Full list from the last followuserList reply; cleared and rebuilt on each one.
     */
    private List<ContactBean2> contactList2 = new ArrayList<>();

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private FollowPresenter presenter;
    /**
     * Search matches; while it has items it is the list the adapter shows, otherwise contactList2
     * is shown.
     */
    List<ContactBean2> filteredList = new ArrayList<>();
    /**
     * Contact of the last follow request, removed from the lists when the "follow" reply arrives.
     */
    private ContactBean2 currentContact;


    @Override
    protected FollowPresenter createPresenter() {
        presenter = new FollowPresenter();
        return presenter;
    }

    @Override
    public void onSuccess(String value) {
        try {
            // Replies are wrapped as a name plus a value string holding the server JSON, so the
            // name picks the branch and value is parsed a second time.
            if (new JSONObject(value).optString("name").equals("followuserList")) {
                String va = new JSONObject(value).optString("value");
                JSONObject json = new JSONObject(va);
                if (json.optString("code").equals("200")) {
                    contactList2.clear();
                    JSONObject data = json.optJSONObject("data");
                    JSONArray list = data.optJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject jsonObject = list.optJSONObject(i);
                        ContactBean2 u = new ContactBean2();
                        u.setAvatar(jsonObject.optString("avatar"));
                        u.setUserId(jsonObject.optString("user_id"));
                        u.setNickname(jsonObject.optString("nickname"));
                        String pinyin = characterParser.getPinyin(jsonObject.optString("nickname"));
                        // The sort letter comes from the first pinyin character: a pinyin starting
                        // with "zhang" gives "Z", while a pinyin starting with a digit fails the
                        // [A-Z] check and falls under "#", as does an empty pinyin.
                        String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
                        if (sortString.matches("[A-Z]")) {
                            u.setSortLetters(sortString.toUpperCase());
                        } else {
                            u.setSortLetters("#");
                        }
                        contactList2.add(u);
                    }

                    // Service accounts are optional in the reply; a missing array is treated as
                    // empty. They are read back to front and tagged "↑", the marker the click
                    // handler uses to open a chat instead of a profile.
                    JSONArray teacherlist = data.optJSONArray("service");
                    if (teacherlist == null) teacherlist = new JSONArray();
                    for (int i = teacherlist.length() - 1; i >= 0; i--) {
                        JSONObject jsonObject = teacherlist.optJSONObject(i);
                        ContactBean2 u = new ContactBean2();
                        u.setAvatar(jsonObject.optString("avatar"));
                        u.setUserId(jsonObject.optString("user_id"));
                        u.setNickname(jsonObject.optString("nickname"));
                        u.setUserUuid(jsonObject.optString("user_uuid"));
                        u.setSortLetters("↑");
                        contactList2.add(u);
                    }


                    // The sort runs after both loops, so pinyinComparator decides where the "↑"
                    // entries land among the letter groups.
                    Collections.sort(contactList2, pinyinComparator);
                    if (contactList2.size() <= 0) {
                        // An empty result sets the empty layout before handing over the list, so
                        // the placeholder appears.
                        adapter.setEmptyView(R.layout.layout_empty_view_law);
                        adapter.F0(contactList2);
                    } else {
                        adapter.F0(contactList2);
                    }
                }
            } else if (new JSONObject(value).optString("name").equals("follow")) {
                if (currentContact == null) {
                    return;
                }
                // Removing from both lists keeps the full list correct for when the search is
                // cleared, and the filtered view correct while a search is active.
                if (filteredList.size() > 0) {
                    filteredList.remove(currentContact);
                    contactList2.remove(currentContact);
                    adapter.notifyDataSetChanged();
                } else {
                    contactList2.remove(currentContact);
                    adapter.notifyDataSetChanged();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        ToastUtils.showShortToast(message);
    }

    private void followUser(ContactBean2 currentContact) {
        this.currentContact = currentContact;
        HttpParams p = new HttpParams();
        p.put("to_user_id", currentContact.getUserId(), new boolean[0]);
        presenter.follow(p);
    }

    /**
     * An empty query clears the matches and shows the full list again; otherwise a contact matches
     * when its nickname contains the query or its pinyin starts with it, e.g. query "li" matches a
     * nickname whose pinyin is "liming".
     */
    private void filterContacts(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            filteredList.clear();
            Collections.sort(contactList2, pinyinComparator);
            adapter.F0(contactList2);
        } else {
            filteredList.clear();
            for (ContactBean2 user : contactList2) {
                String currentName = user.getNickname();
                if (currentName.indexOf(nickname.toString()) != -1
                        || characterParser.getPinyin(currentName).startsWith(nickname.toString())) {
                    filteredList.add(user);
                }
            }
            // 根据a-z进行排序
            Collections.sort(filteredList, pinyinComparator);
            adapter.F0(filteredList);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_concern_law;
    }

    @Override
    protected void initViews(ViewFinder finder, View rootView) {

        filterEdit = (ClearEditText) rootView.findViewById(R.id.filter_edit);
        contactList = (RecyclerView) rootView.findViewById(R.id.rv_contact);
        dialogText = (TextView) rootView.findViewById(R.id.dialog);
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        sideBar.setTextView(dialogText);

        contactList.setLayoutManager(new LinearLayoutManager(getActivity()));


        adapter = new ConcernAdapter(R.layout.layout_sort_item_law, new ArrayList<ContactBean2>());
        contactList.setAdapter(adapter);

        adapter.j(new e_2() {
            @Override
            public void a(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_content: {
                        // The sort letter "↑" marks a service account, which opens a chat by its
                        // uuid; every other contact opens the user profile with user_id.
                        String uuid = ((ContactBean2) adapter.getItem(position)).getSortLetters();
                        if (uuid.equals("↑")){
                            DateUtils.startChat(getActivity(), ((ContactBean2) adapter.getItem(position)).getUserUuid());
                            return;
                        }
                        Intent intent = new Intent(mContext, UserCommentInfoActivity.class);
                        intent.putExtra("user_id", ((ContactBean2) adapter.getItem(position)).getUserId());
                        intent.putExtra("jiav", "0");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);


                        break;
                    }
                    case R.id.tv_delete:
                        if (filteredList.size() > 0) {

                            // Positions refer to the list the adapter currently shows, which is
                            // filteredList while it has items and contactList2 otherwise.
                            followUser(filteredList.get(position));
                        } else {
                            followUser(contactList2.get(position));
                        }

                        break;

                }
            }
        });

        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // The request is sent only after characterParser and pinyinComparator exist, since
        // onSuccess uses both to sort the reply.
        HttpParams p = new HttpParams();
        presenter.getFollowUserList(p);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                try {
                    // Scrolls to the first contact of the touched letter; -1 means no contact has
                    // it, and an empty string makes charAt throw, which the catch ignores.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        contactList.scrollToPosition(position);
                    }
                } catch (Exception e) {

                }
            }
        });


        //根据输入框输入值的改变来过滤搜索
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every text change, so each keystroke rebuilds filteredList
                // from the full list.
                filterContacts(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }
}
