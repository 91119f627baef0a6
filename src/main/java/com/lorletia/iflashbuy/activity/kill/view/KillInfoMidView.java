/*
 * Shows the middle block of a bargain detail screen. setData picks the status message, fills the
 * progress view and gives each of the two buttons a text and a string tag, based on the bargain's
 * status and current node price. onClick then dispatches on that tag to share the bargain, open
 * the product page, settle the bargain order or start a fresh bargain. Each network path shows the
 * host BaseActivity's progress dialog first and dismisses it in both the success and failure
 * callbacks, so the host context must be a BaseActivity.
 */
package com.lorletia.iflashbuy.activity.kill.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.kill.entity.Bargain;
import com.lorletia.iflashbuy.activity.kill.entity.BargainShare;
import com.lorletia.iflashbuy.activity.kill.module.LoadCallback;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.bargain.BarginStartEntity;
import com.lorletia.iflashbuy.entity.settle.SettleInfo;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.bargain.BargainStartCallBack;
import com.lorletia.iflashbuy.module.callback.shopcart.ShopcartSettleCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

public class KillInfoMidView extends LinearLayout implements View.OnClickListener
{
    Bargain bargain;
    TextView statusText;
    KillInfoProgressView progressView;
    LinearLayout expiredLayout;
    TextView button1;
    TextView button2;
    /**
     * Scale animation that is loaded and started in the constructor and kept so the owner can
     * cancel it.
     */
    Animation animation;

    public KillInfoMidView(Context context)
    {
        this(context, null);
    }

    /**
     * Requests a settle summary for the current bargain order. On success it opens the settle
     * screen with that summary; on error the returned message is shown as a toast.
     */
    private void settleBargain()
    {
        if(bargain == null)
        {
            return;
        }
        final BaseActivity activity = (BaseActivity)getContext();
        activity.showProgressIfHidden();
        // The activity id is turned into text by string concatenation and the bargain order id by
        // String.valueOf, so both are sent as plain decimal strings.
        AppModule.INS.shopcartModule().settleBargain(getContext(), bargain.getSkuId(), "" + bargain.getActId(), String.valueOf(bargain.getBargainOrderId()), new ShopcartSettleCallback()
        {
            @Override
            public void onSettleLoaded(String ignored, SettleInfo data)
            {
                activity.dismissProgressDialog();
                IntentUtils.openSettleActivity(getContext(), data, bargain.getSkuId(), 1,
                        false, Double.valueOf(0));
            }

            @Override
            public void onSettleError(String ignored, String msg)
            {
                activity.dismissProgressDialog();
                ToastUtils.showToast(getContext(), msg);
            }
        });
    }


    /**
     * Does nothing if no animation is held; otherwise stops the button animation started in the
     * constructor.
     */
    public void cancelAnimation()
    {
        if(animation != null)
        {
            animation.cancel();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Tags are assigned only in setData, so clicks that happen before the first setData carry
        // no tag and are ignored here.
        if(v.getTag() == null)
        {
            return;
        }
        if(v.getTag().equals("kill"))
        {
            final BaseActivity activity = (BaseActivity)getContext();
            activity.showProgressIfHidden();
            // Loads share data for this bargain order and maps its title, url, content and icon
            // into a Share. The content fills both the message field and the message-to-url field.
            AppModule.INS.getBargainModule().loadBargainShare(getContext(), 1, bargain.getBargainOrderId(), new LoadCallback<BargainShare>()
            {
                @Override
                public void onLoaded(int code, BargainShare data)
                {
                    activity.dismissProgressDialog();
                    Share share = new Share();
                    share.setName(data.getTitle());
                    share.setShareUrl(data.getUrl());
                    share.setMessage(data.getContent());
                    share.setMessageToUrl(data.getContent());
                    share.setImage(data.getIcon());
                    IntentUtils.openShareActivity(getContext(), share);
                }

                @Override
                public void onLoadFailed(int code, String msg)
                {
                    activity.dismissProgressDialog();
                    ToastUtils.showToast(activity, msg);
                }
            });
        }
        else if(v.getTag().equals("buy"))
        {
            // Builds a minimal Item that carries only the product id, as a string, to open the
            // product page.
            Item item = new Item();
            item.setId(bargain.getProductId() + "");
            IntentUtils.openProductInfoWithTag(getContext(), item, 0);
        }
        else if(v.getTag().equals("buynow"))
        {
            // A user who is not logged in is only sent to the login screen; the click must be
            // repeated after signing in.
            if(UserUtils.isLogin(getContext()))
            {
                if(bargain != null)
                {
                    settleBargain();
                }
            }
            else
            {
                IntentUtils.openLoginActivity(getContext());
            }
        }
        else if(v.getTag().equals("new"))
        {
            final BaseActivity activity = (BaseActivity)getContext();
            activity.showProgressIfHidden();
            // Starts a new bargain for the same activity and product. On success the current
            // screen is finished and the detail screen is opened for the new order.
            AppModule.INS.bargainModule().startBargain(getContext(), bargain.getActId(), bargain.getProductId(), new BargainStartCallBack()
            {
                @Override
                public void onSuccess(BarginStartEntity data)
                {
                    activity.dismissProgressDialog();
                    if(data != null)
                    {
                        activity.finish();
                        // The price passed on is the original price minus the current bargained
                        // price, so 100.00 and 85.00 give 15.00.
                        IntentUtils.openKillInfoWithPrice(getContext(), data.getData().getBargainOrderId(), data.getData().getOriginalPrice() - data.getData().getCurrenBargainedPrice());
                    }
                }

                @Override
                public void onError(String msg)
                {
                    activity.dismissProgressDialog();
                    ToastUtils.showToast(getContext(), msg);
                }
            });
        }
    }

    /**
     * Rebinds all state from the bargain. It first restores the progress view and hides the
     * expired layout, so a view that earlier showed status 2 is reset.
     */
    public void setData(Bargain bargain)
    {
        this.bargain = bargain;
        progressView.setVisibility(VISIBLE);
        expiredLayout.setVisibility(GONE);

        // 设置状态字符串
        if(bargain.getStatus() == 0 && bargain.getBargainNodePrice() == bargain.getReservePrice())
        {
            statusText.setText("哇！太棒了！您已经砍到最低价！\n快去购买吧");
        }
        else
        {
            // The HTML shows the bargained amount, the remaining amount and the reserve price,
            // each to two decimals. For example, 30, 20 and 49.9 read as 30.00, 20.00 and 49.90,
            // with a paragraph break before the reserve line.
            String str = String.format("<font size=\"14\" color=\"#333333\">已砍</font>" +
                    "<font size=\"14\" color=\"#FF7B1B\">%.2f</font>" +
                    "<font size=\"14\" color=\"#333333\">元，还差</font>" +
                    "<font size=\"14\" color=\"#FF7B1B\">%.2f</font>" +
                    "<font size=\"14\" color=\"#333333\">元</font>" +
                    "<p>" +
                    "<font size=\"14\" color=\"#333333\">即可获得底价</font>" +
                    "<font size=\"14\" color=\"#FF7B1B\">%.2f</font>" +
                    "<font size=\"14\" color=\"#333333\">元购买</font>"
                    ,bargain.getHadBargainedPrice(), bargain.getRemainBargainedPrice(), bargain.getReservePrice());
            statusText.setText(Html.fromHtml(str));
        }
        // 设置进度条
        progressView.setData(bargain);
        // In status 0 the node price decides the buttons. At the original price the user may share
        // or buy at full price, at the reserve price only pay now is offered, and in between the
        // user may share or pay the current node price.
        if(bargain.getStatus() == 0)
        {
            if(bargain.getBargainNodePrice() == bargain.getOriginalPrice())
            {
                button1.setTag("kill");
                button1.setText("喊好友再砍一刀");
                // button2 is made visible again in each branch that uses it, because other
                // branches hide it.
                button2.setVisibility(VISIBLE);
                button2.setTag("buy");
                button2.setText("不砍了，原价购买");
            }
            else if(bargain.getBargainNodePrice() == bargain.getReservePrice())
            {
                button1.setTag("buynow");
                button1.setText(String.format("太棒了，立即支付￥%.2f", bargain.getBargainNodePrice()));
                button2.setVisibility(GONE);
            }
            else
            {
                button1.setTag("kill");
                button1.setText("喊好友再砍一刀");
                button2.setVisibility(VISIBLE);
                button2.setTag("buynow");
                button2.setText(String.format("不砍了，立即支付￥%.2f", bargain.getBargainNodePrice()));
            }
        }
        else if(bargain.getStatus() == 1)
        {
            button1.setTag("new");
            button1.setText("重新发起砍价吧");
            button2.setVisibility(GONE);
        }
        else if(bargain.getStatus() == 2)
        {
            progressView.setVisibility(GONE);
            expiredLayout.setVisibility(VISIBLE);

            button1.setTag("new");
            button1.setText("重新发起砍价吧");
            button2.setVisibility(GONE);
        }
    }


    public KillInfoMidView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kill_info_mid_view, this);
        statusText = findViewById(R.id.tv_status);
        progressView = findViewById(R.id.kill_progress);
        expiredLayout = findViewById(R.id.ll_gq);
        button1 = findViewById(R.id.tv_button1);
        button2 = findViewById(R.id.tv_button2);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);

        // The animation is attached to button1 and started at once, so it runs from construction
        // until cancelAnimation.
        animation = AnimationUtils.loadAnimation(context, R.anim.scale_small_to_big);
        button1.setAnimation(animation);
        animation.start();

    }
}
