/*
 * Runs the app's start-up screen. It combines a privacy consent gate, a three-page swipeable
 * introduction, and two chained server calls that load pay settings and then login and VIP state
 * into AppApplication and Storage. init, which starts the network work, runs only once consent is
 * stored under "isPrivacy", and declining in both dialogs closes the screen. MainActivity opens
 * only after the login check succeeds (isAction) and the user is done with the introduction
 * (isDone), in either order. A failed call shows a retry button that restarts the chain from the
 * pay settings.
 */
package com.qx.vedio.editor.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import cn.davidsu.library.ShadowConfig;
import cn.davidsu.library.ShadowHelper;

import com.qiyukf.unicorn.api.Unicorn;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.dialog.NeedAgreeDialog;
import com.qx.vedio.editor.dialog.PrivacyDialog;
import com.qx.vedio.editor.model.ApiService;
import com.qx.vedio.editor.model.bean.LoginCheckBean;
import com.qx.vedio.editor.model.bean.PaySettingsBean;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.GlideImageLoader;
import com.qx.vedio.editor.util.JsonUtil;
import com.qx.vedio.editor.util.MyClickText;
import com.qx.vedio.editor.util.Storage;
import com.qx.vedio.editor.util.ToastUtils;
import com.qx.vedio.editor.view.CustomTextView;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends BaseActivity {

    ViewGroup container;
    TextView skipView;
    ViewPager viewpager;
    LinearLayout layout2;
    View yuan1;
    View yuan2;
    View yuan3;
    TextView title;
    TextView titleDsc;
    TextView doneBtn;
    TextView agreement;
    LinearLayout PagTag;
    LinearLayout mThirdLayout;
    ImageView mImagineView;
    /**
     * True when the user has unticked the agreement check box; kept in step with the stored
     * "UnAgree" flag and with the image shown in mImagineView.
     */
    boolean UnAgree = false;
    FrameLayout layou1;
    CustomTextView wifiBtn;
    /**
     * Page views for the introduction pager, created in initBannerView; the adapter hands out
     * these same instances, so the pager must not be given the adapter before the list is filled.
     */
    private List<ImageView> imageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // Must run after setContentView so the views exist; it fills every view field the rest of
        // the class uses.
        ButterKnife.bind(this);

        // Returning users: the introduction in layout2 is hidden and isDone is preset, so the
        // first successful login check alone opens MainActivity.
        if (Storage.getBoolean(LoadingActivity.this, "isPrivacy")) {
            layou1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            isDone = true;
            init();
        } else {
            // First launch: the introduction stays visible and isDone stays false, so the user
            // must also press doneBtn. Agreeing in either dialog saves consent and runs init;
            // cancelling the second dialog closes the activity.
            new PrivacyDialog(this).setPrivacyListener(new PrivacyDialog.PrivacyListener() {
                @Override
                public void onCancel() {
                    new NeedAgreeDialog(LoadingActivity.this).setListener(new NeedAgreeDialog.OnEventListener() {
                        @Override
                        public void onCancel() {
                            finish();
                        }

                        @Override
                        public void onSure(){
                            Storage.saveBoolean(LoadingActivity.this, "isPrivacy", true);
                            init();
                        }
                    });
                }

                @Override
                public void onSure() {
                    Storage.saveBoolean(LoadingActivity.this, "isPrivacy", true);
                    init();
                }
            });
        }
    }

    /**
     * Starts analytics, the server chain and the introduction UI; it is reached only after consent
     * has been saved or was already stored.
     */
    protected void init() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);

        startAction();
        // The retry button re-runs the whole chain; loadPaySettings hides it again at the start
        // and only a failure shows it.
        wifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAction();
            }
        });
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(3);
            }
        });
        // The horizontal padding is 200 raw pixels, not dp, while the top padding is converted
        // from 12 dp and the bottom is zero.
        doneBtn.setPadding(200, Dp2Px(LoadingActivity.this, 12), 200, 0);

        initBannerView();
        // Shadowed background for doneBtn: fill and shadow colours, a corner radius of 25 dp
        // converted to pixels, and a shadow offset of 0 horizontally and 10 vertically.
        ShadowConfig.Builder config = new ShadowConfig.Builder()
                .setColor(Color.parseColor("#333333"))
                .setShadowColor(Color.parseColor("#a8a8a8"))
                .setRadius(Dp2Px(LoadingActivity.this, 25))
                .setOffsetX(0).setOffsetY(10);

        ShadowHelper.setShadowBgForView(doneBtn, config);
    }

    /**
     * Single entry point for the server chain, used by init and by the retry button.
     */
    private void startAction() {
        loadPaySettings();
    }

    /**
     * First step of the chain. A parsed response with code 200 is stored globally and leads to
     * loadPayResult. A null parse, any other code or a network failure ends in connetServiceFail.
     */
    private void loadPaySettings() {
        wifiBtn.setVisibility(View.GONE);
        ApiService.getPaySettings(new ApiService.ApiListener() {
            @Override
            public void onSuccess(String r, int id) {
                PaySettingsBean paySettingsBean = JsonUtil.parseJsonToBean(r, PaySettingsBean.class);
                if (paySettingsBean != null && paySettingsBean.code == 200) {
                    // loadPayResult writes into this object, so it has to be set before the second
                    // request is made.
                    AppApplication.settingsBean = paySettingsBean.data;
                    // When kf is "qq" the QQ link is kept; for any other value the qiyukf_key is
                    // stored in the same QQurl field.
                    if (TextUtils.equals("qq", paySettingsBean.data.kf)) { //第三方
                        AppApplication.QQurl = paySettingsBean.data.qq_url;
                    } else {
                        AppApplication.QQurl = paySettingsBean.data.qiyukf_key;
                    }

                    loadPayResult();
                } else {
                    connetServiceFail();
                }
            }

            @Override
            public void onFailure(String r, int id) {
                connetServiceFail();
            }
        });
    }

    /**
     * Shared failure path of both requests: it tells the user and reveals wifiBtn so the chain can
     * be retried from the first step.
     */
    private void connetServiceFail() {
        ToastUtils.showToast("连接服务器失败，请检查网络连接状态...");
        wifiBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Second step, run only after the pay settings are loaded because it updates
     * AppApplication.settingsBean. A response with non-null data stores the VIP and account state,
     * sets up the Unicorn customer service SDK and records the server part as finished via
     * startActivity(2).
     */
    private void loadPayResult() {
        ApiService.getCheckLogin(new ApiService.ApiListener() {
            @Override
            public void onSuccess(String r, int id) {
                LoginCheckBean loginCheckBean = JsonUtil.parseJsonToBean(r, LoginCheckBean.class);
                if (loginCheckBean != null && loginCheckBean.data != null) {
                    int vipType = 0;
                    String clientName = "";
                    if (loginCheckBean.data.vip != null) {
                        Storage.saveInt(AppApplication.mContext, "VIP", loginCheckBean.data.vip.viptype);
                        AppApplication.settingsBean.vipname = loginCheckBean.data.vip.vipname;// vip名字
                        AppApplication.settingsBean.end_date = loginCheckBean.data.vip.expired_at;// vip到期
                        // state is only ever set to true here; a viptype of 0 or less leaves
                        // whatever value the settings response supplied.
                        if (loginCheckBean.data.vip.viptype > 0)  //是否vip
                            AppApplication.settingsBean.state = true;
                        vipType = loginCheckBean.data.vip.viptype;
                        clientName = loginCheckBean.data.vip.now_date;
                        AppApplication.settingsBean.isExpired = loginCheckBean.data.vip.isExpired;
                    } else {
                        // Without a vip object the stored VIP becomes 0, while the settingsBean
                        // VIP fields keep the values from the settings response.
                        Storage.saveInt(AppApplication.mContext, "VIP", 0);
                    }
                    String nickname;
                    // An empty nickname counts as logged out: every stored account field,
                    // including the jwt, is cleared and the display name becomes the not-logged-in
                    // label.
                    if (TextUtils.isEmpty(loginCheckBean.data.nickname)) {
                        nickname = "未登录";
                        Storage.saveString(AppApplication.mContext, "nickname", "");
                        Storage.saveString(AppApplication.mContext, "clientId", "");
                        Storage.saveString(AppApplication.mContext, "avatar", "");
                        Storage.saveString(AppApplication.mContext, "jwt", "");

                    } else {
                        nickname = loginCheckBean.data.nickname;
                        Storage.saveString(AppApplication.mContext, "nickname", loginCheckBean.data.nickname);
                        Storage.saveString(AppApplication.mContext, "clientId", loginCheckBean.data.id + "");
                        Storage.saveString(AppApplication.mContext, "avatar", loginCheckBean.data.avatar);
                        Storage.saveString(AppApplication.mContext, "jwt", loginCheckBean.data.jwt);
                    }
                    // Unicorn is initialised with the key from the settings response. It then gets
                    // the user info built from the values gathered above, with vipType 0 and an
                    // empty clientName when there was no vip object.
                    Unicorn.init(LoadingActivity.this, AppApplication.settingsBean.qiyukf_key, com.qx.vedio.editor.util.Utils.options(), new GlideImageLoader(LoadingActivity.this));
                    Unicorn.setUserInfo(com.qx.vedio.editor.util.Utils.getYSFUserInfo(vipType, nickname, clientName, loginCheckBean.data.id));
                    startActivity(2);
                } else {
                    connetServiceFail();
                }
            }

            @Override
            public void onFailure(String r, int id) {
                connetServiceFail();
            }
        });
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 2.75, 12 dp gives
     * 33.0 + 0.5 = 33.5, which becomes 33.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Builds the three introduction pages from mipmap images and links the pager to the titles and
     * dot indicator. It also sets up the clickable consent text and the agree toggle, restoring
     * the toggle's state from Storage.
     */
    public void initBannerView() {
        imageViews = new ArrayList<>();
        List<Integer> imageIds = new ArrayList<>();
        imageIds.add(R.mipmap.loading_icon1);
        imageIds.add(R.mipmap.loading_icon2);
        imageIds.add(R.mipmap.loading_icon3);

        int length = imageIds.size();

        for (int i = 0; i < length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(imageIds.get(i));
            imageViews.add(imageView);
        }

        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter();

        viewpager.setAdapter(pagerAdapter);
        viewpager.setFocusable(true);

        // 选择开始页
        viewpager.setCurrentItem(0);
        // Titles, dots and the third-page layout change only when a page is selected; this
        // listener is added after setCurrentItem(0), so page 0's initial look comes from the
        // layout itself.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {

                setYuanView(index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


        agreement.setMovementMethod(ScrollingMovementMethod.getInstance());
        SpannableString spannable = new SpannableString(getResources().getString(R.string.bbqm_serect_intro));  //SpannableString 第一个参数是要显示的全部内容

        // Each occurrence of the title in the string becomes a clickable span; 0 marks the privacy
        // policy title and 1 the user agreement title.
        setTxtSpan(spannable, 0, "《隐私政策》");

        setTxtSpan(spannable, 1, "《用户协议》");
        agreement.setText(spannable);
        // LinkMovementMethod replaces the scrolling method set above and is what lets the spans
        // receive taps; the transparent highlight hides the background normally drawn on a tapped
        // link.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        agreement.setHighlightColor(Color.TRANSPARENT);

        // false shows the agreed image; the value is persisted, so the choice survives restarts of
        // the screen.
        UnAgree = Storage.getBoolean(LoadingActivity.this, "UnAgree");
        if (!UnAgree) {
            mImagineView.setImageResource(R.mipmap.agree_all_xiyi);
        } else {
            mImagineView.setImageResource(R.mipmap.unagree_all_xiyi);
        }

        // Tapping the text or the image flips the flag, saves it and swaps the image; both
        // listeners do exactly the same thing.
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnAgree = !UnAgree;
                Storage.saveBoolean(LoadingActivity.this, "UnAgree", UnAgree);
                if (!UnAgree) {
                    mImagineView.setImageResource(R.mipmap.agree_all_xiyi);
                } else {
                    mImagineView.setImageResource(R.mipmap.unagree_all_xiyi);
                }
            }
        });

        mImagineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnAgree = !UnAgree;
                Storage.saveBoolean(LoadingActivity.this, "UnAgree", UnAgree);
                if (!UnAgree) {
                    mImagineView.setImageResource(R.mipmap.agree_all_xiyi);
                } else {
                    mImagineView.setImageResource(R.mipmap.unagree_all_xiyi);
                }
            }
        });

    }

    // 页面指示器
    private void setYuanView(int index) {
        // Any index other than 0 or 1 is handled as the third page; with three pages that can only
        // be 2.
        if (index == 0) {
            title.setText(getResources().getString(R.string.app_name));
            titleDsc.setText("强大的视频编辑功能");
        } else if (index == 1) {
            title.setText("酷炫视频特效");
            titleDsc.setText("唯美视频滤镜");
        } else {
            title.setText("Vlog时代必备工具");
            titleDsc.setText("最好用的视频编辑");
        }

        // 弹出第三页面
        mThirdLayout.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        // mThirdLayout and the dot row swap visibility: the third page shows the layout and hides
        // the dots, the first two do the reverse.
        PagTag.setVisibility(index == 2 ? View.GONE : View.VISIBLE);


        // The dot whose position matches the index gets loading_sty and the other two get
        // loading_sty2.
        yuan1.setBackgroundResource(index == 0 ? R.drawable.loading_sty
                : R.drawable.loading_sty2);
        yuan2.setBackgroundResource(index == 1 ? R.drawable.loading_sty
                : R.drawable.loading_sty2);
        yuan3.setBackgroundResource(index == 2 ? R.drawable.loading_sty
                : R.drawable.loading_sty2);

    }

    /**
     * 富文本点击设置
     */
    private void setTxtSpan(SpannableString spannable, int index, String str) { //index 传给 MyClickText 区分链接，str 为需要设置点击的文字
        // split() takes a regex. The 《》 brackets have no special meaning there, so the title
        // matches literally. If str is absent, parts has one element and no span is set.
        String text = spannable.toString();
        // Every piece except the last ends where an occurrence starts, so prefix always holds the
        // text before the current occurrence. For "A《隐私政策》B" the parts are "A" and "B": one pass
        // sets the span from 1 to 7, since the title is 6 characters, and prefix grows to the
        // whole text.
        String[] parts = text.split(str);
        String prefix = parts[0];
        for (int i = 0; i < parts.length - 1; i++) {
            spannable.setSpan(new MyClickText(this, index), prefix.length(), prefix.length() + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            prefix = prefix + str + parts[i + 1];
        }

    }

    // 引导页轮播适配器
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page object is the ImageView itself, which is why isViewFromObject compares by
            // identity and destroyItem removes that same instance, so it can be added again when
            // the page comes back.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(imageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Two gates for leaving the screen: isAction is set once the login check succeeds, and isDone
     * when the introduction is finished or skipped for returning users.
     */
    boolean isAction = false, isDone = false;

    /**
     * Action 2 comes from loadPayResult and 3 from doneBtn, and any other value sets nothing.
     * Whichever gate is set second opens MainActivity, so pressing doneBtn before the server
     * answers only records isDone.
     */
    private void startActivity(int action) {
        if (action == 2) {
            isAction = true;
        } else if (action == 3) {
            isDone = true;
        }
        if (isAction && isDone)
            toMainActivity();
    }

    // 主页面
    private void toMainActivity() {
        // finish removes this screen, so pressing back in MainActivity does not return to it.
        ActivityUtil.intentActivity(LoadingActivity.this, MainActivity.class);
        finish();
    }

}
