/*
 * Builds a static screen that lists four app permissions (photo album, camera, phone, storage),
 * each with a short hint, in a RecyclerView. initView fills mlists with SysAuthBean rows, each
 * carrying a SecendBean that holds the longer explanation texts. It then binds the list through a
 * BaseQuickAdapter. Tapping a row starts SenSysAuthorActivity and passes that row's SecendBean as
 * a Serializable extra. The back icon finishes the activity.
 */
package com.telnenix.legal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.telnenix.legal.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The screen's views and list are set up in initView rather than onCreate; onCreate here only sets
 * the title after the superclass runs.
 */
public class SystemAuthorityActivity extends BaseActivity {

    public ImageView backview;
    public RecyclerView recycle;
 /**
  * Built in initView over the same mlists instance, so adapter positions and mlists indexes refer
  * to the same rows.
  */
 public BaseQuickAdapter<SysAuthBean, BaseViewHolder> adapter;
    /**
     * Created once per activity instance and only appended to in initView; the click handler
     * indexes into it directly, so it must stay in step with what the adapter shows.
     */
    public List<SysAuthBean> mlists = new ArrayList<>();
    /***
     * 系统授权View
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("系统权限");
    }

    @Override
    public int getLayoutId() {
        // Layout resource for this screen; initView looks up R.id.backview and R.id.recycle, so
        // both ids must exist in it.
        return R.layout.activity_sys_auth;
    }

    /**
     * Left empty: all of this screen's data is fixed text created in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Finishing on tap closes this screen and returns to whatever started it.
        backview = findViewById(R.id.backview);
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycle = findViewById(R.id.recycle);
        // A vertical LinearLayoutManager gives one permission row per line; without a layout
        // manager the RecyclerView would lay out no items.
        recycle.setLayoutManager(new LinearLayoutManager(this));
        // Each of the four blocks below builds one row: a SysAuthBean for the list line plus a
        // SecendBean for the detail texts, chained through setters that return this. The rows are
        // added in a fixed order that sets both the on-screen order and the indexes used on click.
        SysAuthBean bean = new SysAuthBean().setName("允许法题库访问相册权限").setHint("实现您图片的取用与上传");
        SysAuthBean.SecendBean mSecendBean = new SysAuthBean.SecendBean();
        mSecendBean.setTitle("为什么需要获取我的相册").setTitleContent("我们访问您的相册可以帮助您能顺利读取您的相册图片，确保本地图片可以上传至法题库功能可行，便于您进行头像更换、发表和分享帖子或与客服沟通时证明您所遇到的问题")
                .setDoThings("如何进行权限设置？能否停止授权？")
                .setDoThingsContent("您可以随时在手机上通过相关设置，进行权限的授予或收回。")
                .setWhyThings("如何保证我的信息安全？").setHintweb("阅读隐私政策")
                .setWhyThingsContent("我们会采取符合业界标准、合理可行的安全防护措施保护您提供个人信息安全，防止个人信息遭到未经授权、访问、公开披露、使用、修改、损坏或丢失。我们有行业先进的数据为核心，围绕数据生命周期进行的数据安全管理体系，从组织建设、制度设计、人员管理、产品技术等方面多维度提升整个系统的安全性。关于我们对于您个人信息的手机、使用、共享的详尽方式以及我们所能提供的个人信息安全技术措施，您可查看相应产品或服务的隐私政策。");
        bean.setmSecendBean(mSecendBean);
        mlists.add(bean);

        SysAuthBean bean2 = new SysAuthBean().setName("允许法题库访问相机权限").setHint("实现拍摄照片并上传");
        SysAuthBean.SecendBean mSecendBean2 = new SysAuthBean.SecendBean();
        mSecendBean2.setTitle("为什么需要获取我的相机").setTitleContent("我们访问您的相机是为了使您进行拍照可以上传至法题库功能可行，便于您进行头像更换、发表和分享帖子或与客服沟通时证明您所遇到的问题")
                .setDoThings("如何进行权限设置？能否停止授权？")
                .setDoThingsContent("您可以随时在手机上通过相关设置，进行权限的授予或收回。")
                .setWhyThings("如何保证我的信息安全？").setHintweb("阅读隐私政策")
                .setWhyThingsContent("我们会采取符合业界标准、合理可行的安全防护措施保护您提供个人信息安全，防止个人信息遭到未经授权、访问、公开披露、使用、修改、损坏或丢失。我们有行业先进的数据为核心，围绕数据生命周期进行的数据安全管理体系，从组织建设、制度设计、人员管理、产品技术等方面多维度提升整个系统的安全性。关于我们对于您个人信息的手机、使用、共享的详尽方式以及我们所能提供的个人信息安全技术措施，您可查看相应产品或服务的隐私政策。");
        bean2.setmSecendBean(mSecendBean2);
        mlists.add(bean2);
        SysAuthBean bean3 = new SysAuthBean().setName("允许法题库访问电话权限").setHint("实现设备唯一，保持账号只能一个设备登录的安全");
        SysAuthBean.SecendBean mSecendBean3 = new SysAuthBean.SecendBean();
        mSecendBean3.setTitle("为什么需要获取我的电话权限").setTitleContent("我们访问您的电话是为了获取设备唯一码，进一步的使您的账号登录保持唯一性，也可以根据您设备的唯一码确认您的第一台注册设备，防止账号被盗或者手机号注销之后无法提供相应证明导致无法更改，导致记录丢失问题。")
                .setDoThings("如何进行权限设置？能否停止授权？")
                .setDoThingsContent("您可以随时在手机上通过相关设置，进行权限的授予或收回。")
                .setWhyThings("如何保证我的信息安全？").setHintweb("阅读隐私政策")
                .setWhyThingsContent("我们会采取符合业界标准、合理可行的安全防护措施保护您提供个人信息安全，防止个人信息遭到未经授权、访问、公开披露、使用、修改、损坏或丢失。我们有行业先进的数据为核心，围绕数据生命周期进行的数据安全管理体系，从组织建设、制度设计、人员管理、产品技术等方面多维度提升整个系统的安全性。关于我们对于您个人信息的手机、使用、共享的详尽方式以及我们所能提供的个人信息安全技术措施，您可查看相应产品或服务的隐私政策。");
        bean3.setmSecendBean(mSecendBean3);
        mlists.add(bean3);
        SysAuthBean bean4 = new SysAuthBean().setName("允许法题库访问存储权限").setHint("实现视频、文件下载");
        SysAuthBean.SecendBean mSecendBean4 = new SysAuthBean.SecendBean();
        mSecendBean4.setTitle("为什么需要获取我的存储权限").setTitleContent("我们访问您的存储权限是为了方便您下载文件、视频等功能")
                .setDoThings("如何进行权限设置？能否停止授权？")
                .setDoThingsContent("您可以随时在手机上通过相关设置，进行权限的授予或收回。")
                .setWhyThings("如何保证我的信息安全？").setHintweb("阅读隐私政策")
                .setWhyThingsContent("我们会采取符合业界标准、合理可行的安全防护措施保护您提供个人信息安全，防止个人信息遭到未经授权、访问、公开披露、使用、修改、损坏或丢失。我们有行业先进的数据为核心，围绕数据生命周期进行的数据安全管理体系，从组织建设、制度设计、人员管理、产品技术等方面多维度提升整个系统的安全性。关于我们对于您个人信息的手机、使用、共享的详尽方式以及我们所能提供的个人信息安全技术措施，您可查看相应产品或服务的隐私政策。");
        bean4.setmSecendBean(mSecendBean4);
        mlists.add(bean4);

        // Each row uses layout_sys_auth_item; convert shows only the name and hint, while the
        // SecendBean is carried along unseen until the row is tapped.
        adapter = new BaseQuickAdapter<SysAuthBean, BaseViewHolder>(R.layout.layout_sys_auth_item, mlists) {
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, SysAuthBean item) {
                TextView title = baseViewHolder.getView(R.id.title);
                TextView hint = baseViewHolder.getView(R.id.hint);
                // Reads the private fields directly, which is allowed because the anonymous
                // adapter sits inside the class that encloses SysAuthBean.
                title.setText(item.name);
                hint.setText(item.hint);
            }
        };
        recycle.setAdapter(adapter);
        // The click position i is used as an index into mlists. This holds only while the adapter
        // has no header views and its data list stays the same mlists object.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                Intent intents = new Intent(SystemAuthorityActivity.this, SenSysAuthorActivity.class);
                // Sends only the SecendBean, not the whole SysAuthBean, under the key "sys"; a
                // receiver must read it back with that exact key as a Serializable. For example,
                // tapping the second row sends the camera explanation texts.
                intents.putExtra("sys", mlists.get(i).getmSecendBean());
                startActivity(intents);
            }
        });
    }


    /**
     * Static and Serializable, with only String and Serializable fields, so an instance can be
     * written into an Intent without pulling in the enclosing Activity.
     */
    public static class SysAuthBean implements Serializable {
        private String name;
        private String hint;
        /**
         * May be null if setmSecendBean was never called; the click handler would then put a null
         * extra.
         */
        private SecendBean mSecendBean;

        public SecendBean getmSecendBean() {
            return mSecendBean;
        }

        /**
         * Fluent setter: returns this so construction can be chained. The same pattern applies to
         * every setter in both beans.
         */
        public SysAuthBean setmSecendBean(SecendBean mSecendBean) {
            this.mSecendBean = mSecendBean;
            return this;
        }

        public String getName() {
            return name;
        }

        public SysAuthBean setName(String name) {
            this.name = name;
            return this;
        }

        public String getHint() {
            return hint;
        }

        public SysAuthBean setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * Holds the detail-screen texts: a title and body, a how-to-change question and answer, a
         * security question and answer, and a link label. Being a static nested class, serializing
         * it does not touch SysAuthBean or the activity.
         */
        public static class SecendBean implements Serializable {
            private String title;
            private String titleContent;
            private String doThings;
            private String doThingsContent;
            private String whyThings;
            private String whyThingsContent;
            /**
             * Label text for a privacy-policy link; each of the four rows sets it to the same
             * string.
             */
            private String hintweb;

            public String getTitle() {
                return title;
            }

            public SecendBean setTitle(String title) {
                this.title = title;
                return this;
            }

            public String getTitleContent() {
                return titleContent;
            }

            public SecendBean setTitleContent(String titleContent) {
                this.titleContent = titleContent;
                return this;
            }

            public String getDoThings() {
                return doThings;
            }

            public SecendBean setDoThings(String doThings) {
                this.doThings = doThings;
                return this;
            }

            public String getDoThingsContent() {
                return doThingsContent;
            }

            public SecendBean setDoThingsContent(String doThingsContent) {
                this.doThingsContent = doThingsContent;
                return this;
            }

            public String getWhyThings() {
                return whyThings;
            }

            public SecendBean setWhyThings(String whyThings) {
                this.whyThings = whyThings;
                return this;
            }

            public String getWhyThingsContent() {
                return whyThingsContent;
            }

            public SecendBean setWhyThingsContent(String whyThingsContent) {
                this.whyThingsContent = whyThingsContent;
                return this;
            }

            public String getHintweb() {
                return hintweb;
            }

            public SecendBean setHintweb(String hintweb) {
                this.hintweb = hintweb;
                return this;
            }
        }

    }

}
