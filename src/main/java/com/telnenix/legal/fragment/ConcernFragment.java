/*
 * Lists the users the current user follows, together with customer-service contacts, sorted by the
 * first letter of each nickname's spelling, with a side letter bar for jumping and a text box for
 * filtering. initViews wires up the list, the letter bar and the filter box, then asks the
 * presenter for the follow list; replies reach onUserActionSuccess as JSON whose name field tells
 * which request answered. A followuserList reply rebuilds SourceDateList, while a follow reply
 * removes the contact saved in mPendingUnfollow after a delete tap. filterDateList holds the
 * current search matches, and whether it is empty decides which list a tapped position and a
 * removal refer to.
 */
package com.telnenix.legal.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.telnenix.legal.R;
import com.telnenix.legal.activity.UserCommentInfoActivity;
import com.telnenix.legal.utils.CharacterParser;
import com.telnenix.legal.activity.circle.sortlist.PinyinComparator;
import com.telnenix.legal.activity.circle.sortlist.SideBar;
import com.telnenix.legal.activity.circle.sortlist.SortModel;
import com.telnenix.legal.adapter.ConcernAdapter;
import com.telnenix.legal.base.BaseMvpFragment;
import com.telnenix.legal.base.ViewHolder;
import com.telnenix.legal.contract.UserActionContract;
import com.telnenix.legal.presenter.UserActionPresenter;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.ToastUtil;
import com.telnenix.legal.widget.ClearEditText;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConcernFragment extends BaseMvpFragment<UserActionPresenter> implements UserActionContract.UserActionView<String> {
    ClearEditText filterEdit;
    RecyclerView rvContact;
    SideBar sidrbar;
    TextView dialog;

    /**
     * Set by CancelFriends before the request and read when the follow reply arrives; while it is
     * null, that reply changes nothing.
     */
    private SortModel mPendingUnfollow;//删除的联系人item

    private ConcernAdapter concernAdapter;
    //数据展示
    private List<SortModel> SourceDateList = new ArrayList<>();
    //搜索后数据展示
    List<SortModel> filterDateList = new ArrayList<>();

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private UserActionPresenter mUserActionPresenter;

    /**
     * 汉子转换成拼音的类
     */
    private CharacterParser characterParser;


    @Override
    protected void initViews(ViewHolder holder, View rootView) {
        filterEdit = rootView.findViewById(R.id.filter_edit);
        rvContact = rootView.findViewById(R.id.rv_contact);
        dialog = rootView.findViewById(R.id.dialog);
        sidrbar = rootView.findViewById(R.id.sidrbar);

        sidrbar.setTextView(dialog);

        rvContact.setLayoutManager(new LinearLayoutManager(getActivity()));
        concernAdapter = new ConcernAdapter(R.layout.layout_sort_item, new ArrayList<SortModel>());
        rvContact.setAdapter(concernAdapter);
        concernAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_content:
                        // Rows tagged with the arrow letter come from the service array; they open
                        // a chat by user_uuid instead of the user page.
                        if (((SortModel) adapter.getItem(position)).getSortLetters().equals("↑")) {//在线客服
                            CommonUtil.mPutChatData(getActivity(), ((SortModel) adapter.getItem(position)).getUser_uuid());
                        } else {
                            Intent intent = new Intent(mContext, UserCommentInfoActivity.class);
                            intent.putExtra("user_id", ((SortModel) adapter.getItem(position)).getUser_id());//用户id
                            intent.putExtra("jiav", "0");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        }
                        break;
                    case R.id.tv_delete:
                        //取消关注
                        if (filterDateList.size() > 0) {
                            CancelFriends(filterDateList.get(position));
                        } else {
                            CancelFriends(SourceDateList.get(position));
                        }
                        break;
                }
            }
        });

        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        // characterParser and pinyinComparator are set before the list request because the reply
        // handler needs both.
        pinyinComparator = new PinyinComparator();
        HttpParams httpParams = new HttpParams();
        mUserActionPresenter.getFriendsList(httpParams);

        // 触摸侧边字母栏时滚动到对应位置
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                try {
                    // getPositionForSection gives the first row for the touched letter, or -1 to
                    // stay put; any exception, such as charAt on an empty string, is swallowed.
                    int position = concernAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) rvContact.scrollToPosition(position);
                } catch (Exception e) {
                }
            }
        });

        //根据输入框输入值的改变来过滤搜索
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int i1, int i2) {
                // Filtering runs on every keystroke.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }


    /**
     * 根据输入框中的值来过滤数据并更新RecyclerView
     *
     * @param filterStr 输入的过滤内容
     */
    private void filterData(String filterStr) {


        // An empty query clears the matches, so later taps and removals fall back to
        // SourceDateList, and shows the full list in sorted order.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.clear();
            Collections.sort(SourceDateList, pinyinComparator);
            concernAdapter.setList(SourceDateList);
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getNickname();
                // A contact matches when its nickname contains the query or the string getSelling
                // returns for it starts with the query; both checks are case-sensitive.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
            // 排列
            Collections.sort(filterDateList, pinyinComparator);
            concernAdapter.setList(filterDateList);
        }
    }

    /**
     * 取消关注
     */
    private void CancelFriends(SortModel sortModel) {
        // A second delete tap before the reply arrives replaces the saved contact.
        this.mPendingUnfollow = sortModel;
        HttpParams httpParams = new HttpParams();
        httpParams.put("to_user_id", sortModel.getUser_id());
        // The reply whose name is follow drops mPendingUnfollow from the lists.
        mUserActionPresenter.getFollow(httpParams);
    }

    @Override
    protected UserActionPresenter createPresenter() {
        mUserActionPresenter = new UserActionPresenter();
        return mUserActionPresenter;
    }

    @Override
    public void onError(String str) {
        // Errors from the presenter are shown as a short toast.
        ToastUtil.toastShortMessage(str);
    }

    @Override
    public void onUserActionSuccess(String data) {//按name区分返回数据
        try {
            // data wraps the reply: name says which request answered and value holds the server
            // JSON as a string; only code 200 rebuilds the list.
            if (new JSONObject(data).optString("name").equals("followuserList")) {
                JSONObject object = new JSONObject(new JSONObject(data).optString("value"));
                if (object.optString("code").equals("200")) {
                    //分割数据
                    SourceDateList.clear();
                    // The data object and its list array are read without null checks, while the
                    // service array below may be missing.
                    JSONObject dataObject = object.optJSONObject("data");
                    //用户关注
                    JSONArray list = dataObject.optJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject userObject = list.optJSONObject(i);
                        SortModel sortModel = new SortModel();
                        sortModel.setAvatar(userObject.optString("avatar"));
                        sortModel.setUser_id(userObject.optString("user_id"));
                        sortModel.setNickname(userObject.optString("nickname"));
                        String selling = characterParser.getSelling(userObject.optString("nickname"));
                        // The sort letter is the uppercased first character of the spelling; an
                        // empty spelling or anything outside A–Z becomes #, e.g. a spelling
                        // starting with w gives W and one starting with a digit gives #.
                        String firstCharacter = TextUtils.isEmpty(selling) ? "#" : selling.substring(0, 1).toUpperCase();//获取汉字首字母
                        if (firstCharacter.matches("[A-Z]")) {
                            sortModel.setSortLetters(firstCharacter.toUpperCase());
                        } else {
                            sortModel.setSortLetters("#");
                        }
                        SourceDateList.add(sortModel);//数据展示
                    }
                    //咨询客服
                    JSONArray serviceList = dataObject.optJSONArray("service");
                    if (serviceList == null) serviceList = new JSONArray();
                    // Service entries are added from the last array element to the first and
                    // tagged with the arrow letter that the click handler checks; PinyinComparator
                    // then decides where these rows are placed.
                    for (int i = serviceList.length() - 1; i >= 0; i--) {
                        JSONObject userObject = serviceList.optJSONObject(i);
                        SortModel sortModel = new SortModel();
                        sortModel.setAvatar(userObject.optString("avatar"));
                        sortModel.setUser_id(userObject.optString("user_id"));
                        sortModel.setNickname(userObject.optString("nickname"));
                        sortModel.setUser_uuid(userObject.optString("user_uuid"));
                        sortModel.setSortLetters("↑");
                        SourceDateList.add(sortModel);//数据展示
                    }
                    // 根据a-z进行排序源数据
                    Collections.sort(SourceDateList, pinyinComparator);
                    //adapter更新数据
                    if (SourceDateList.size() <= 0) {
                        concernAdapter.setEmptyView(R.layout.layout_empty_view);
                        concernAdapter.setList(SourceDateList);
                    } else {
                        concernAdapter.setList(SourceDateList);
                    }

                }
            } else if (new JSONObject(data).optString("name").equals("follow")) {
                // Nothing is removed unless a delete tap set mPendingUnfollow first.
                if (mPendingUnfollow == null) return;
                // During a search the contact leaves both lists, so clearing the query later does
                // not bring it back.
                if (filterDateList.size() > 0) {
                    filterDateList.remove(mPendingUnfollow);
                    SourceDateList.remove(mPendingUnfollow);
                    concernAdapter.setList(filterDateList);
                } else {
                    SourceDateList.remove(mPendingUnfollow);
                    concernAdapter.setList(SourceDateList);
                }
            }
        } catch (Exception e) {
            // Parse errors and missing fields are only printed; no message reaches the user.
            e.printStackTrace();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_concern;
    }
}
