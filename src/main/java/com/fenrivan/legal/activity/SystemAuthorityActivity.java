/*
 * Shows a list of four app permissions (photo album, camera, phone, storage), each with a short
 * name and hint, and opens a detail screen for the one chosen. initView builds every SysAuthBean
 * with its nested SecendBean and appends them to authorityList. An adapter created over that same
 * list binds each row's name and hint. A position is used to index back into authorityList, and
 * that entry's SecendBean is sent to SenSysAuthorActivity as a Serializable extra. The two nested
 * bean classes carry the text; their setters return the bean itself.
 */
package com.fenrivan.legal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.f.g_2;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telnenix.legal.R;
import com.fenrivan.legal.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SystemAuthorityActivity extends BaseActivity {

    public ImageView backView;
    /**
     * Filled only in initView, in display order: album, camera, phone, storage. Each call to
     * initView appends another four entries, because the list is never cleared.
     */
    public List<SysAuthBean> authorityList=new ArrayList<>();

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The back arrow closes this screen with finish(), returning to the previous activity on
        // the back stack.
        backView = (ImageView) findViewById(R.id.backview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        // A LinearLayoutManager built from a context alone lays rows out vertically, one
        // permission per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Album entry: name and hint fill the list row, and mSecendBean1 holds the longer texts
        // used by the detail screen.
        SysAuthBean sys1=new SysAuthBean();
        sys1.setName("允许法题库访问相册权限");
        sys1.setHint("实现您图片的取用与上传");
        SysAuthBean.SecendBean mSecendBean1=new SysAuthBean.SecendBean();
        mSecendBean1.setTitle("为什么需要获取我的相册");
        mSecendBean1.setTitleContent("我们访问您的相册可以帮助您能顺利读取您的相册图片，确保本地图片可以上传至法题库功能可行，便于您进行头像更换、发表和分享帖子或与客服沟通时证明您所遇到的问题");
        mSecendBean1.setDoThings("如何进行权限设置？能否停止授权？");
        mSecendBean1.setDoThingsContent("您可以随时在手机上通过相关设置，进行权限的授予或收回。");
        mSecendBean1.setWhyThings("如何保证我的信息安全？");
        mSecendBean1.setWhyThingsContent(
                "我们会采取符合业界标准、合理可行的安全防护措施保护您提供个人信息安全，防止个人信息遭到未经授权、访问、公开披露、使用、修改、损坏或丢失。我们有行业先进的数据为核心，围绕数据生命周期进行的数据安全管理体系，从组织建设、制度设计、人员管理、产品技术等方面多维度提升整个系统的安全性。关于我们对于您个人信息的手机、使用、共享的详尽方式以及我们所能提供的个人信息安全技术措施，您可查看相应产品或服务的隐私政策。");
        mSecendBean1.setHintweb("阅读隐私政策");
        sys1.setmSecendBean(mSecendBean1);
        authorityList.add(sys1);

        // Camera entry, built the same way as the album entry; only the name, hint, title and
        // titleContent differ.
        SysAuthBean sys3=new SysAuthBean();
        sys3.setName("允许法题库访问相机权限");
        sys3.setHint("实现拍摄照片并上传");
        SysAuthBean.SecendBean mSecendBean3=new SysAuthBean.SecendBean();
        mSecendBean3.setTitle("为什么需要获取我的相机");
        mSecendBean3.setTitleContent("我们访问您的相机是为了使您进行拍照可以上传至法题库功能可行，便于您进行头像更换、发表和分享帖子或与客服沟通时证明您所遇到的问题");
        mSecendBean3.setDoThings("如何进行权限设置？能否停止授权？");
        mSecendBean3.setDoThingsContent("您可以随时在手机上通过相关设置，进行权限的授予或收回。");
        mSecendBean3.setWhyThings("如何保证我的信息安全？");
        mSecendBean3.setWhyThingsContent(
         "我们会采取符合业界标准、合理可行的安全防护措施保护您提供个人信息安全，防止个人信息遭到未经授权、访问、公开披露、使用、修改、损坏或丢失。我们有行业先进的数据为核心，围绕数据生命周期进行的数据安全管理体系，从组织建设、制度设计、人员管理、产品技术等方面多维度提升整个系统的安全性。关于我们对于您个人信息的手机、使用、共享的详尽方式以及我们所能提供的个人信息安全技术措施，您可查看相应产品或服务的隐私政策。");
        mSecendBean3.setHintweb("阅读隐私政策");
        sys3.setmSecendBean(mSecendBean3);
        authorityList.add(sys3);


        // Phone entry; its hint and titleContent describe reading a device code so an account
        // stays bound to one device.
        SysAuthBean sys4=new SysAuthBean();
        sys4.setName("允许法题库访问电话权限");
        sys4.setHint("实现设备唯一，保持账号只能一个设备登录的安全");
        SysAuthBean.SecendBean mSecendBean4=new SysAuthBean.SecendBean();
        mSecendBean4.setTitle("为什么需要获取我的电话权限");
        mSecendBean4.setTitleContent("我们访问您的电话是为了获取设备唯一码，进一步的使您的账号登录保持唯一性，也可以根据您设备的唯一码确认您的第一台注册设备，防止账号被盗或者手机号注销之后无法提供相应证明导致无法更改，导致记录丢失问题。");
        mSecendBean4.setDoThings("如何进行权限设置？能否停止授权？");
        mSecendBean4.setDoThingsContent("您可以随时在手机上通过相关设置，进行权限的授予或收回。");
        mSecendBean4.setWhyThings("如何保证我的信息安全？");
        mSecendBean4.setWhyThingsContent(
                "我们会采取符合业界标准、合理可行的安全防护措施保护您提供个人信息安全，防止个人信息遭到未经授权、访问、公开披露、使用、修改、损坏或丢失。我们有行业先进的数据为核心，围绕数据生命周期进行的数据安全管理体系，从组织建设、制度设计、人员管理、产品技术等方面多维度提升整个系统的安全性。关于我们对于您个人信息的手机、使用、共享的详尽方式以及我们所能提供的个人信息安全技术措施，您可查看相应产品或服务的隐私政策。");
        mSecendBean4.setHintweb("阅读隐私政策");
        sys4.setmSecendBean(mSecendBean4);
        authorityList.add(sys4);

        // Storage entry, the last of the four, so it sits at position 3.
        SysAuthBean sys5=new SysAuthBean();
        sys5.setName("允许法题库访问存储权限");
        sys5.setHint("实现视频、文件下载");
        SysAuthBean.SecendBean mSecendBean5=new SysAuthBean.SecendBean();
        mSecendBean5.setTitle("为什么需要获取我的存储权限");
        mSecendBean5.setTitleContent("我们访问您的存储权限是为了方便您下载文件、视频等功能");
        mSecendBean5.setDoThings("如何进行权限设置？能否停止授权？");
        mSecendBean5.setDoThingsContent("您可以随时在手机上通过相关设置，进行权限的授予或收回。");
        mSecendBean5.setWhyThings("如何保证我的信息安全？");
        mSecendBean5.setWhyThingsContent(
                "我们会采取符合业界标准、合理可行的安全防护措施保护您提供个人信息安全，防止个人信息遭到未经授权、访问、公开披露、使用、修改、损坏或丢失。我们有行业先进的数据为核心，围绕数据生命周期进行的数据安全管理体系，从组织建设、制度设计、人员管理、产品技术等方面多维度提升整个系统的安全性。关于我们对于您个人信息的手机、使用、共享的详尽方式以及我们所能提供的个人信息安全技术措施，您可查看相应产品或服务的隐私政策。");
        mSecendBean5.setHintweb("阅读隐私政策");
        sys5.setmSecendBean(mSecendBean5);
        authorityList.add(sys5);

        // The adapter is given authorityList itself, so a row's position and the list index always
        // refer to the same bean.
        sysAuthAdapter=new BaseQuickAdapter<SysAuthBean, BaseViewHolder>(
                R.layout.layout_sys_auth_item_law,authorityList){
            @Override
            protected void B(BaseViewHolder mBaseViewHolder, SysAuthBean mSysAuthBean) {
                TextView title=mBaseViewHolder.getView(R.id.title);
                TextView hint=mBaseViewHolder.getView(R.id.hint);
                title.setText(mSysAuthBean.name);
                hint.setText(mSysAuthBean.hint);
            }
        };
        recyclerView.setAdapter(sysAuthAdapter);
        // The a override receives a position mI, which is used directly as an index into
        // authorityList.
        sysAuthAdapter.d(new g_2() {
            @Override
            public void a(BaseQuickAdapter mBaseQuickAdapter, View mView, int mI) {
                // The explicit intent targets SenSysAuthorActivity; the detail texts go with it
                // rather than being looked up there.
                Intent intent=new Intent(SystemAuthorityActivity.this,SenSysAuthorActivity.class);
                // Only the nested SecendBean is sent, under key "sys", as a Serializable extra. A
                // reader must use the same key. An mI outside 0 to 3 would make get throw
                // IndexOutOfBoundsException.
                intent.putExtra("sys",authorityList.get(mI).getmSecendBean());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the title is set once the base class has finished its own
        // setup.
        setTitle("系统权限");

    }

    @Override
    public int getLayoutId() {
        // Supplies the layout resource for this screen; the backview and recycle views looked up
        // in initView must exist in it.
        return R.layout.activity_sys_auth_law;
    }

    /**
     * Assigned in initView, and read there when the adapter is attached to recyclerView.
     */
    public BaseQuickAdapter<SysAuthBean, BaseViewHolder> sysAuthAdapter;
    public RecyclerView recyclerView;


    /**
     * Row model: name and hint are shown in the list, and mSecendBean holds the detail texts for
     * the same permission.
     */
    public static class SysAuthBean implements Serializable {
        /**
         * 名字
         */
        private String name;
        /**
         * 提示
         */
        private String hint;
        /**
         * 二级里面内容
         */
        private SecendBean mSecendBean;

        public String getHint() {
            return hint;
        }

        public String getName() {
            return name;
        }

        public SecendBean getmSecendBean() {
            return mSecendBean;
        }

        /**
         * Returns this, so calls can be chained; initView calls the setters one by one and ignores
         * the returned value.
         */
        public SysAuthBean setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public SysAuthBean setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Holds a reference to the given SecendBean, not a copy, so later changes to that object
         * show through this bean.
         */
        public SysAuthBean setmSecendBean(SecendBean mSecendBean) {
            this.mSecendBean = mSecendBean;
            return this;
        }

        /**
         * Because SysAuthBean holds one of these, it must also be Serializable. Otherwise
         * serializing a SysAuthBean fails with NotSerializableException, and this is the type that
         * is placed in the intent extra.
         */
        public static class SecendBean implements Serializable {
            /**
             * 标题
             */
            private String title;
            /**
             * 标题内容
             */
            private String titleContent;
            /**
             * 可以做的事情第一个标题
             */
            private String doThings;
            /**
             * 可以做的事情
             */
            private String doThingsContent;
            /**
             * 安全原因第一个标题
             */
            private String whyThings;
            /**
             * 安全原因
             */
            private String whyThingsContent;
            /**
             * 阅读隐私政策的提示
             */
            private String hintweb;

            public String getDoThings() {
                return doThings;
            }

            public String getDoThingsContent() {
                return doThingsContent;
            }

            /**
             * hintweb holds the text of a link-style prompt to read the privacy policy; the same
             * text is set on all four entries.
             */
            public String getHintweb() {
                return hintweb;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleContent() {
                return titleContent;
            }

            public String getWhyThings() {
                return whyThings;
            }

            public String getWhyThingsContent() {
                return whyThingsContent;
            }

            /**
             * Like the other setters here, it returns this for chaining and performs no null or
             * empty check.
             */
            public SecendBean setDoThings(String doThings) {
                this.doThings = doThings;
                return this;
            }

            public SecendBean setDoThingsContent(String doThingsContent) {
                this.doThingsContent = doThingsContent;
                return this;
            }

            public SecendBean setHintweb(String hintweb) {
                this.hintweb = hintweb;
                return this;
            }

            public SecendBean setTitle(String title) {
                this.title = title;
                return this;
            }

            public SecendBean setTitleContent(String titleContent) {
                this.titleContent = titleContent;
                return this;
            }

            public SecendBean setWhyThings(String whyThings) {
                this.whyThings = whyThings;
                return this;
            }

            public SecendBean setWhyThingsContent(String whyThingsContent) {
                this.whyThingsContent = whyThingsContent;
                return this;
            }
        }
    }
}
