/*
 * Centered popup that lists the options passed to the constructor, each with a title, a
 * description and an icon loaded by Glide, under a heading set from name. Tapping a row closes the
 * popup and reports the row position to the MemberClickIml attached through the chainable setter.
 * The width is capped at two-thirds of the screen.
 */
package com.telnenix.legal.popwondow;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telnenix.legal.R;
import com.telnenix.legal.bean.CourseJurisdictionBean;
import com.telnenix.legal.utils.CommonUtil;
import com.telnenix.legal.utils.recyclerview.adapter.base.CommAdapter;
import com.telnenix.legal.utils.recyclerview.adapter.base.ViewHolder;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

public class MemberPopupwindow extends CenterPopupView {


    private List<CourseJurisdictionBean.DataBeanX.WaysBean> ways;
    /**
     * Created in onCreate; stays null until the popup's content is built.
     */
    private CommAdapter<CourseJurisdictionBean.DataBeanX.WaysBean> adapter;
    /**
     * Set only through setmMemberClickIml, which returns this so it can be chained after the
     * constructor; it must be set before a row is tapped.
     */
    private MemberClickIml mMemberClickIml;
    private String name;
    public MemberPopupwindow(@NonNull Context context, String name,List<CourseJurisdictionBean.DataBeanX.WaysBean>ways) {
        super(context);
        this.ways = ways;
        this.name = name;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.item_mem_pop;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        ListView userListView = (ListView)findViewById(R.id.listview);
         ImageView close=findViewById(R.id.close);
         TextView title =findViewById(R.id.title);
         // String concatenation turns name into text for the heading.
         title.setText(""+name);
         close.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 dismiss();
             }
         });
        userListView.setAdapter(adapter =new CommAdapter<CourseJurisdictionBean.DataBeanX.WaysBean>(ways,getContext(),R.layout.layout_mem_item) {


            @Override
            protected void convert(ViewHolder holder, CourseJurisdictionBean.DataBeanX.WaysBean data, int position) {
                ImageView left=holder.getView(R.id.leftimg);
                ImageView right=holder.getView(R.id.rightimg);
                 TextView mFristTxt=holder.getView(R.id.mfristTxt);
                 TextView mDofristTxt=holder.getView(R.id.mDofristTxt);
                 mFristTxt.setText(data.getTitle());
                  mDofristTxt.setText(data.getDescription());
                // Loads the value returned by getIcon into the left image, with the request tied
                // to the popup's Context.
                Glide.with(MemberPopupwindow.this.getContext()).load(data.getIcon()).into(left);
            }
        });
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the listener runs, so the listener is called while
                // it is already closing.
                dismiss();
                // position indexes into ways, in the order the list was given.
                mMemberClickIml.memBerClickIml(position);
            }
        });



    }


    public MemberPopupwindow.MemberClickIml getmMemberClickIml() {
        return mMemberClickIml;
    }

    public MemberPopupwindow setmMemberClickIml(MemberPopupwindow.MemberClickIml mMemberClickIml) {
        this.mMemberClickIml = mMemberClickIml;
        return this;
    }

    @Override
    protected int getMaxWidth() {
        // Integer division happens before the multiplication, so the width rounds down; e.g. 1080
        // px gives 1080/3 = 360, times 2 is 720, and 1081 px also gives 720.
        return (CommonUtil.getScreenWidth(getContext()))/3*2;
    }

    public interface MemberClickIml{
        void  memBerClickIml(int position);
    }
}
