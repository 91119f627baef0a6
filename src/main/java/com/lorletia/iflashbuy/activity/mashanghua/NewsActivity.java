/*
 * Shows a fixed information page. initData sets the title, sizes the cover image from the screen
 * width, and fills the title, body and extra-text views with hard-coded strings and a bundled
 * image. Nothing on this page is loaded from elsewhere, and handleClick does nothing.
 */
package com.lorletia.iflashbuy.activity.mashanghua;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

public class NewsActivity extends BaseActivity {
    ImageView coverImage;
    TextView titleView;
    TextView contentView;
    TextView contentMoreView;

    @Override
    public void initData() {
        setTitleText("\u7801\u4e0a\u82b1");//码上花

        coverImage = findViewById(R.id.imageview);
        // This id comes from com.ccb.sdk.R rather than this module's R. activity_news must contain
        // a view with that id, or findViewById returns null.
        titleView = findViewById(com.ccb.sdk.R.id.title);
        contentView = findViewById(R.id.content);
        contentMoreView =findViewById(R.id.content_more);

        coverImage.post(new Runnable() {
            @Override
            public void run() {

            }
        });
        // The height is 210/311 of the screen width using integer math. For example, 1080 px wide
        // gives 226800 / 311 = 729 px.
        int height =  CommonUtils.getScreenWidth(this) * 210 / 311;
        // This cast requires the image's parent to be a LinearLayout; any other parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
        lp.height =  height;
        coverImage.setLayoutParams(lp);
        titleView.setText("码上花APP \u4e00\u6b3e\u8fa8\u8bc6\u771f\u54c1\u5feb\u901f\u8d2d\u4e70\u7684\u667a\u80fd\u5de5\u5177");
        contentView.setText("码上花携手中国国检共创的“全球质量溯源体系”在南沙自贸区应用，京东、天猫、唯品会等电商巨头抢先加入。全球20多个国家，2000多个国际品牌纷纷加入。");
        coverImage.setImageResource(R.mipmap.home_p1);
        contentMoreView.setText("The modern world is in a continuous movement and people everywhere are looking for quick, safe means of accessing accurate information. Prompt information is vital for people who want to keep the pace with a constantly evolving society, and many people are turning to the Internet for help in their quest for knowledge.\n" +
                "The Internet is not only the best means to quickly access information, it also has the merit of bringing people all over the world together, allowing them to interact in a safe, exciting environment. Desiclassifieds web site promote effective means of expressing ideas and exchanging information, by offering subscribes the opportunity to post their ads on a web page, or to access the ads posted by others. \n" +
                "Desiclassifieds.com web site provides accurate information, well-structured in various categories: Announcements, Autos, Arts, Business Opportunities, Services, Website Ads, Business, Computer,Caterers, Jobs, Financial services, Employment, Education, Matrimonials, Florists, Health, Personals, RealEstate, Travel, Vehicles,roommates and more We are providing so much space for you to add various ads.Here, we are inviting You to place your advatisements in various categories.      "
        );
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_news, null, false);

    }

    @Override
    protected void handleClick(View view) {

    }

}
