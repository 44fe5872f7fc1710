/*
 * Hosts the app's four screens as tabs in a TabHost, with tab switching driven by a radio group.
 * On start it may request an interstitial ad, and when offline it offers to open wireless
 * settings. Each tab is an activity started from an intent. The radio button ids map to the tags
 * TAB1 to TAB4, which must match the tab specs added in onCreate.
 */
package org.vv.joke3;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.Random;

import org.vv.business.NetworkDetector;

public class MainActivity extends TabActivity {

	private TabHost tabhost;
	private RadioGroup tabGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// nextInt(8) returns 0 to 7, so an ad is requested on about one launch in eight.
		if (new Random().nextInt(8) == 1) {
			final InterstitialAd interstitial = new InterstitialAd(this,
					"YOUR_AD_UNIT_ID");
			AdRequest request = new AdRequest();
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onReceiveAd(Ad ad) {
					// The ad is shown as soon as it arrives. The other callbacks do nothing, so a
					// failed load simply shows no ad.
					interstitial.show();
				}

				@Override
				public void onPresentScreen(Ad ad) {
				}

				@Override
				public void onLeaveApplication(Ad ad) {
				}

				@Override
				public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
				}

				@Override
				public void onDismissScreen(Ad ad) {
				}
			});
			interstitial.loadAd(request);
		}
		tabhost = this.getTabHost();
		tabGroup = (RadioGroup) findViewById(R.id.tab_group);
		// The network prompt is only advisory; the tabs are set up whether or not the user opens
		// settings.
		if (!NetworkDetector.detect(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("网络不可用，是否现在设置网络？");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle("提示");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					startActivityForResult(intent, 0);
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		Intent intent1 = new Intent(this, Joke1Activity.class);
		Intent intent2 = new Intent(this, Joke2Activity.class);
		Intent intent3 = new Intent(this, FavoriteActivity.class);
		Intent intent4 = new Intent(this, AboutActivity.class);
		tabhost.addTab(tabhost.newTabSpec("TAB1").setIndicator("笑话大全")
				.setContent(intent1));
		tabhost.addTab(tabhost.newTabSpec("TAB2").setIndicator("微博精选")
				.setContent(intent2));
		tabhost.addTab(tabhost.newTabSpec("TAB3").setIndicator("离线收藏")
				.setContent(intent3));
		tabhost.addTab(tabhost.newTabSpec("TAB4").setIndicator("关于")
				.setContent(intent4));
		// Tabs are switched only through this listener, by tag.
		tabGroup.setOnCheckedChangeListener(new OnTabChangeListener());
	}

	private class OnTabChangeListener implements
			RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Ids not listed here leave the current tab unchanged.
			switch (checkedId) {
			case R.id.tab1:
				tabhost.setCurrentTabByTag("TAB1");
				break;
			case R.id.tab2:
				tabhost.setCurrentTabByTag("TAB2");
				break;
			case R.id.tab3:
				tabhost.setCurrentTabByTag("TAB3");
				break;
			case R.id.tab4:
				tabhost.setCurrentTabByTag("TAB4");
				break;
			}
		}
	}
}
