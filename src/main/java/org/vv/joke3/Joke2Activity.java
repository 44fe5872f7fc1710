/*
 * Shows a grid of joke categories. Tapping one downloads that category's RSS feed, caches it on
 * the SD card and lists its items. Tapping an item scrapes the linked page and shows the joke text
 * in a dialog, where it can be copied or saved as a favorite. Slow work runs on new background
 * threads started from the handler, and those threads post completion or error codes back to the
 * same handler, which updates views and the spinner. The fields currentPos, subCatelogPos,
 * isRefresh, jokes and content carry state between click handlers, worker threads and the dialog.
 */
package org.vv.joke3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.vv.business.DataLoaderByDom;
import org.vv.business.DialogUtils;
import org.vv.business.NetworkDetector;
import org.vv.business.SDCardHelper;
import org.vv.vo.Favorite;
import org.vv.vo.Joke2;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Joke2Activity extends Activity {

	TextView tvAppTitle;
	Button btnHome;
	Button btnRefresh;
	GridView gvCatelog;
	ListView lvSub;
	/**
	 * ll1 and ll2 are always shown and hidden together with the list and the home and refresh
	 * buttons.
	 */
	View ll1;
	View ll2;

	/**
	 * Each load step has a start code, which spawns the worker, plus complete and error codes,
	 * which the worker sends back.
	 */
	private static final int LOAD_SUB_CATELOG = 0x1000;
	private static final int LOAD_SUB_CATELOG_COMPLETE = 0x1001;
	private static final int LOAD_SUB_CATELOG_ERROR = 0x1002;

	private static final int LOAD_CONTENT = 0x2000;
	private static final int LOAD_CONTENT_COMPLETE = 0x2001;
	private static final int LOAD_CONTENT_ERROR = 0x2002;

	/**
	 * Paired by index with names: currentPos picks one entry from each, so both arrays must keep
	 * the same order and length (22 each).
	 */
	String[] urls = {
			"http://www.xiaohuayoumo.com/plus/rss/1.xml",
			"http://www.xiaohuayoumo.com/plus/rss/6.xml",
			"http://www.xiaohuayoumo.com/plus/rss/3.xml",
			"http://www.xiaohuayoumo.com/plus/rss/4.xml",
			"http://www.xiaohuayoumo.com/plus/rss/13.xml",
			"http://www.xiaohuayoumo.com/plus/rss/10.xml",
			"http://www.xiaohuayoumo.com/plus/rss/11.xml",
			"http://www.xiaohuayoumo.com/plus/rss/2.xml",
			"http://www.xiaohuayoumo.com/plus/rss/7.xml",
			"http://www.xiaohuayoumo.com/plus/rss/9.xml",
			"http://www.xiaohuayoumo.com/plus/rss/12.xml",
			"http://www.xiaohuayoumo.com/plus/rss/5.xml",
			"http://www.xiaohuayoumo.com/plus/rss/8.xml",
			"http://www.xiaohuayoumo.com/plus/rss/20.xml",
			"http://www.xiaohuayoumo.com/plus/rss/23.xml",
			"http://www.xiaohuayoumo.com/plus/rss/24.xml",
			"http://www.xiaohuayoumo.com/plus/rss/18.xml",
			"http://www.xiaohuayoumo.com/plus/rss/17.xml",
			"http://www.xiaohuayoumo.com/plus/rss/14.xml",
			"http://www.xiaohuayoumo.com/plus/rss/15.xml",
			"http://www.xiaohuayoumo.com/plus/rss/16.xml",
			"http://www.xiaohuayoumo.com/plus/rss/22.xml" };

	/**
	 * Grid labels; the tapped grid position becomes currentPos and indexes urls.
	 */
	String[] names = { "冷笑话", "短信笑话", "经典笑话", "谐音笑话", "电脑笑话", "极品笑话",
			"恶心笑话", "成人笑话", "英语笑话", "儿童笑话", "笑话故事", "小笑话", "交通笑话", "宗教笑话",
			"职场笑话", "愚人笑话", "医疗笑话", "校园笑话", "名人笑话", "古代笑话", "爱情笑话", "其他笑话" };

	/**
	 * Index into urls of the category last tapped in the grid; refresh reuses it unchanged.
	 */
	int currentPos = 0;

	ProgressDialog progressDialog;

	/**
	 * Passed to loadSubCatelog as clean. It is true only after the refresh button, so the cached
	 * feed is deleted and downloaded again; a grid tap resets it to false.
	 */
	boolean isRefresh = false;

	/**
	 * Created on the main thread, so it handles messages there. Start codes show the spinner and
	 * spawn a worker thread; result codes update views and dismiss the spinner.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_SUB_CATELOG:
				// Calls show only when the dialog is not already visible, so a second tap while
				// loading does not show it again.
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog.show();
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						loadSubCatelog(isRefresh);
					}
				}).start();
				break;
			case LOAD_SUB_CATELOG_COMPLETE:
				// The worker passes the parsed list in msg.obj. It must replace jokes before the
				// adapter is attached, because MyAdapter reads jokes directly.
				jokes = (ArrayList<Joke2>) msg.obj;
				lvSub.setAdapter(adapter);
				lvSub.setVisibility(View.VISIBLE);
				// Swaps the category grid for the item list and its navigation controls.
				gvCatelog.setVisibility(View.INVISIBLE);
				btnHome.setVisibility(View.VISIBLE);
				btnRefresh.setVisibility(View.VISIBLE);
				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.VISIBLE);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			case LOAD_SUB_CATELOG_ERROR:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				DialogUtils.showMsgDialog(Joke2Activity.this, "提示", "无法加载目录数据");
				break;
			case LOAD_CONTENT:
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog.show();
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						fetch();
					}
				}).start();
				break;
			case LOAD_CONTENT_COMPLETE:
				// fetch set content on the worker thread before sending this code.
				showContent();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			case LOAD_CONTENT_ERROR:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				DialogUtils.showMsgDialog(Joke2Activity.this, "提示", "无法加载数据");
				break;
			}
		};
	};

	/**
	 * Items of the current feed; MyAdapter, the list click and the favorite button all index into
	 * it.
	 */
	ArrayList<Joke2> jokes = new ArrayList<Joke2>();
	/**
	 * Rebuilt by each successful loadSubCatelog and null until the first one.
	 */
	MyAdapter adapter = null;
	/**
	 * Position of the tapped list item, read by fetch and by the favorite button.
	 */
	int subCatelogPos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.joke2);

		tvAppTitle = (TextView) findViewById(R.id.tv_app_title);
		btnHome = (Button) findViewById(R.id.btn_home);
		btnRefresh = (Button) findViewById(R.id.btn_refresh);
		ll1 = findViewById(R.id.ll_line1);
		ll2 = findViewById(R.id.ll_line2);
		gvCatelog = (GridView) findViewById(R.id.gv_catelog);
		lvSub = (ListView) findViewById(R.id.lv_sub);
		// The screen starts with only the grid visible; the list and its controls appear after a
		// feed loads.
		lvSub.setVisibility(View.INVISIBLE);
		btnHome.setVisibility(View.INVISIBLE);
		btnRefresh.setVisibility(View.INVISIBLE);
		ll1.setVisibility(View.INVISIBLE);
		ll2.setVisibility(View.INVISIBLE);

		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				btnHome.setVisibility(View.INVISIBLE);
				btnRefresh.setVisibility(View.INVISIBLE);
				ll1.setVisibility(View.INVISIBLE);
				ll2.setVisibility(View.INVISIBLE);
				lvSub.setVisibility(View.INVISIBLE);
				gvCatelog.setVisibility(View.VISIBLE);
			}
		});

		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reloads the same category with the cache bypassed.
				isRefresh = true;
				handler.sendEmptyMessage(LOAD_SUB_CATELOG);
			}
		});

		ArrayAdapter<String> gvAdapter = new ArrayAdapter<String>(this,
				R.layout.gv_text2, names);
		gvCatelog.setAdapter(gvAdapter);

		// One spinner is shared by both load paths.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在获取内容...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);

		gvCatelog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentPos = position;
				isRefresh = false;
				handler.sendEmptyMessage(LOAD_SUB_CATELOG);
			}
		});

		lvSub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				subCatelogPos = position;
				handler.sendEmptyMessage(LOAD_CONTENT);
			}
		});
	}

	/**
	 * Runs on a worker thread. The network is checked first, so even a cached feed is not read
	 * while offline. The cache name is the last path segment of the feed URL; for urls[0] that is
	 * 1.xml.
	 */
	private void loadSubCatelog(boolean clean) {
		if (!NetworkDetector.detect(this)) {
			handler.sendEmptyMessage(LOAD_SUB_CATELOG_ERROR);
			return;
		}
		String urlPath = urls[currentPos];
		String catelog = urlPath.substring(urlPath.lastIndexOf("/") + 1);
		// the feed is cached on the SD card under its file name
		File file = new File(SDCardHelper.getCacheDir() + catelog);
		// clean forces a new download by removing the cached copy first.
		if (clean) {
			file.delete();
		}
		if (!file.exists()) {
			try {
				URL url = new URL(urlPath);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestProperty("User-Agent", "MSIE 7.0");
				// GBK is used for both reading and writing. Lines are rejoined with \n, so the
				// original line endings become \n in the cache.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream(), "gbk"));
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(file),
								"gbk"));
				String line = null;
				while ((line = reader.readLine()) != null) {
					writer.append(line).append("\n");
				}
				writer.flush();
				conn.disconnect();
				reader.close();
				writer.close();
			} catch (Exception e) {
				// Removes a partial file so a later load does not take it for a complete cache.
				file.delete();
				handler.sendEmptyMessage(LOAD_SUB_CATELOG_ERROR);
				return;
			}
		}
		// A null result means the cached XML could not be read or parsed.
		ArrayList<Joke2> list = readRss(file);
		if (list == null) {
			handler.sendEmptyMessage(LOAD_SUB_CATELOG_ERROR);
		} else {
			// A new adapter is built here; the handler attaches it after replacing jokes.
			adapter = new MyAdapter(this);
			// The list travels to the main thread in msg.obj.
			handler.obtainMessage(LOAD_SUB_CATELOG_COMPLETE, list).sendToTarget();
		}
	}

	/**
	 * Parses the cached feed with DOM and turns each item element, in document order, into a Joke2
	 * built from its first title, link and pubDate texts. A feed with no items gives an empty
	 * list; a configuration, parse or read error gives null.
	 */
	private ArrayList<Joke2> readRss(File file) {
		ArrayList<Joke2> list = new ArrayList<Joke2>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		try {
			db = factory.newDocumentBuilder();
			org.w3c.dom.Document doc = db.parse(file);
			Element element = doc.getDocumentElement();
			NodeList items = element.getElementsByTagName("item");
			int length = items.getLength();
			for (int i = 0; i < length; i++) {
				Element item = (Element) items.item(i);
				String title = item.getElementsByTagName("title").item(0)
						.getTextContent();
				String date = item.getElementsByTagName("pubDate").item(0)
						.getTextContent();
				String url = item.getElementsByTagName("link").item(0)
						.getTextContent();
				list.add(new Joke2(title, url, date));
			}
		} catch (ParserConfigurationException e) {
			list = null;
		} catch (SAXException e) {
			list = null;
		} catch (IOException e) {
			list = null;
		}
		return list;
	}

	/**
	 * Backed by the outer jokes field rather than a copy, so it shows whatever list jokes holds
	 * when the list view asks.
	 */
	class MyAdapter extends BaseAdapter {
		LayoutInflater layoutInflater;

		public MyAdapter(Context context) {
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return jokes.size();
		}

		@Override
		public Object getItem(int position) {
			return jokes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call, ignoring convertView, and fills in only the title.
			convertView = layoutInflater.inflate(R.layout.joke2_sub_list_item,
					null);
			TextView title = (TextView) convertView.findViewById(R.id.tv_title);
			title.setText(jokes.get(position).getTitle());
			return convertView;
		}
	}

	/**
	 * Joke text scraped by fetch and read by showContent and its buttons. It is null after a
	 * failed scrape.
	 */
	String content = "";

	/**
	 * Runs on a worker thread. It loads the page of the tapped item with a 5 second timeout and
	 * cuts the joke text out of it.
	 */
	private void fetch() {
		if (!NetworkDetector.detect(this)) {
			handler.sendEmptyMessage(LOAD_CONTENT_ERROR);
			return;
		}
		String urlPath = jokes.get(subCatelogPos).getUrl();
		Document doc = null;
		try {
			doc = Jsoup.connect(urlPath).userAgent("Mozilla").timeout(5000)
					.get();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An IOException above leaves doc null, which is reported as a load error.
		if (doc == null) {
			handler.sendEmptyMessage(LOAD_CONTENT_ERROR);
			return;
		}
		// the joke text sits in the fourth styled div, between its style attribute and the font tag
		try {
			String temp = doc.select("div[style]").get(3).html();
			// The start skips the last occurrence of "style" plus one more character (5 + 1 = 6).
			// The end stops one character before the first "font". If "font" is absent, indexOf
			// returns -1 and substring throws. That exception, like get(3) on fewer than four
			// styled divs, is an IndexOutOfBoundsException and is caught below.
			temp = temp.substring(temp.lastIndexOf("style") + 6,
					temp.indexOf("font") - 1);
			content = outTag(temp);
		} catch (IndexOutOfBoundsException e) {
			content = null;
		}
		if (content == null) {
			handler.sendEmptyMessage(LOAD_CONTENT_ERROR);
			return;
		}
		handler.sendEmptyMessage(LOAD_CONTENT_COMPLETE);
	}

	// replaces every HTML tag with a line break
	public String outTag(String msg) {
		// The lazy .*? ends each match at the first '>', so "a<br/>b" becomes a, a newline, then
		// b. Because '.' does not match a newline, a tag spread over two lines is left in place.
		return msg.replaceAll("<.*?>", "\n");
	}

	/**
	 * Builds a dialog with the scrollable content text and copy, favorite and close buttons.
	 */
	private void showContent() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		ScrollView sv = new ScrollView(this);
		sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		LinearLayout linearLayout = new LinearLayout(this);

		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		TextView tv = new TextView(this);
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setText(Html.fromHtml(content));
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
		tv.setPadding(20, 15, 10, 10);

		linearLayout.addView(tv);
		sv.addView(linearLayout);

		builder.setView(sv);
		
		builder.setPositiveButton("复制", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ClipboardManager cbm = (ClipboardManager) Joke2Activity.this
						.getSystemService(CLIPBOARD_SERVICE);
				// Copies the plain scraped string, not the HTML-rendered view text.
				cbm.setText(content);
				Toast.makeText(Joke2Activity.this, "已复制到剪贴板", Toast.LENGTH_SHORT)
						.show();
			}
		});
		builder.setNeutralButton("收藏", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Saves the text with the pubDate of the list item it came from, found through
				// subCatelogPos.
				DataLoaderByDom.addNode(new Favorite(content, jokes.get(
						subCatelogPos).getDate()));
				Toast.makeText(Joke2Activity.this, "已添加到收藏夹",
						Toast.LENGTH_SHORT).show();
			}
		});
		builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The first back press opens the exit dialog instead of leaving. Repeats from holding the key
	 * go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("退出选项");
		builder.setMessage("确定要退出吗？ 如果觉得应用不错，请帮助评价给星，谢谢。");
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Joke2Activity.this.finish();
			}
		});
		builder.setNeutralButton("支持", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Opens the app's store page. With no app to handle market links, the exception is
				// ignored and nothing happens.
				Intent goMarket = new Intent(Intent.ACTION_VIEW);
				goMarket.setData(Uri.parse("market://details?id="
						+ getPackageName()));
				try {
					startActivity(goMarket);
				} catch (ActivityNotFoundException ex) {
				}
			}
		});
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
