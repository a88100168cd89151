/*
 * Shows a full-screen dialog holding a WebView and a bottom bar with an exit button, or a centered
 * failure message on white when the device is offline at construction. A custom WebViewClient
 * handles the page's navigation: ordinary links load in the same WebView, and links starting with
 * "exchange" open an AlertDialog that leads to one of three exchange methods. Each exchange method
 * shows a spinner, posts device and channel identifiers to a server on a background thread, then
 * returns to the main looper to read the reply and grant items through FaDaoJu. The activity
 * field, taken from the constructor's context, is read by those background threads when they build
 * request parameters.
 */
package com.PRILEVO;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bravalor.zhangyou.AppActivity;

import com.Lxd.Cernetnumberforward.anzhi.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The context given to the constructor must be an Activity, because it is cast to one; the dialog
 * works directly on that context for toasts, alerts and item grants.
 */
public class WebViewDialog extends Dialog {

    /**
     * Assigned only in the constructor's online branch, the same branch that creates the WebView
     * whose client callbacks show and hide it.
     */
    private ProgressBar mProgressBar;
    private String mUrl;
    /**
     * Stays null when the device was offline at construction, which is why onKeyDown checks it
     * before asking for history.
     */
    WebView mWebView = null;
    /**
     * Kept so the background request threads can pass it to TelephoneUtils.getChannelID when
     * building the ChannelID parameter.
     */
    private Activity activity;
    private String urp = "";


    //判断是否已联网
    public WebViewDialog(Context context, String url) {
        super(context);
        // Throws ClassCastException at once if the caller passes a context that is not an
        // Activity.
        activity = (Activity) context;
        // Android requires window features to be requested before any content is set, so this call
        // must stay ahead of both setContentView calls below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mUrl = url;
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // The connection state is read once, here; the layout chosen now is kept even if the
        // network changes later.
        if (NetStateManager.isOnline(getContext())) {
            mWebView = new WebView(getContext());
            // Without a custom client, links tapped in the page would not pass through
            // shouldOverrideUrlLoading, which is where the exchange links are caught.
            mWebView.setWebViewClient(new QMWebViewClient());
            mWebView.setWebChromeClient(new WebChromeClient());
            mWebView.setVerticalScrollBarEnabled(false);
            WebSettings webSettings = mWebView.getSettings();
            // The page's own scripts need JavaScript to run; LOAD_NORMAL on the next line keeps
            // the default cache behaviour.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NORMAL);

            mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);
            mProgressBar.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(

                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Centers the spinner over the page area instead of pinning it to the top-left corner.
            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mProgressBar.setLayoutParams(progressParams);


            // Children of a RelativeLayout draw in the order added, so the WebView goes in first
            // and the spinner and bottom bar drawn after it sit on top of the page.
            relativeLayout.addView(mWebView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            relativeLayout.addView(mProgressBar);
            // The bar carries its own layout params aligning it to the parent bottom, so no params
            // are passed here.
            relativeLayout.addView(getBottomToolsBar());
            setContentView(relativeLayout);

            // Loading starts only after the content is set, so onPageStarted finds the spinner
            // already in the layout.
            mWebView.loadUrl(mUrl);

        } else {
            // Offline branch: a plain message replaces the WebView, but the same bottom bar is
            // added so the exit button still closes the dialog.
            TextView textView = new TextView(getContext());
            textView.setText("连接失败,请检查网络或返回重试");
            RelativeLayout.LayoutParams netParams = new RelativeLayout.LayoutParams(

                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            netParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(textView, netParams);
            relativeLayout.setBackgroundColor(Color.WHITE);

            relativeLayout.addView(getBottomToolsBar());
            setContentView(relativeLayout);
        }
        // A Dialog wraps its content by default; setting the window to MATCH_PARENT after the
        // content is set makes it fill the screen.
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * Back first walks the WebView history; with no history, or no WebView at all, it closes the
     * dialog. Both Back cases return true to consume the key, and every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();

        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            dismiss();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Builds a 44dp-high bar aligned to the parent bottom, holding a horizontal row with a single
     * exit button that dismisses the dialog.
     */
    private View getBottomToolsBar() {
        RelativeLayout bottomlayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.DipToPixels(getContext(), 44));
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomlayout.setBackgroundResource(R.drawable.lcwx_banner);
        bottomlayout.setLayoutParams(bottomLayoutParams);

        LinearLayout toolsLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams toolsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        toolsLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomlayout.addView(toolsLayout, toolsLayoutParams);


        ImageButton button = new ImageButton(getContext());
        button.setBackgroundResource(android.R.color.transparent);
        button.setImageResource(R.drawable.lcwx_exit);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With weight 1, the only child of the row takes all the width left over, so the button
        // spans the bar.
        buttonLayoutParams.weight = 1;
        toolsLayout.addView(button, buttonLayoutParams);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewDialog.this.dismiss();

            }
        });
        // Swaps to the pressed image on ACTION_DOWN and back on ACTION_UP; returning false leaves
        // the event unconsumed so the click listener above still fires.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageButton iv = ((ImageButton) v);
                if (iv.isEnabled()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        iv.setImageResource(R.drawable.lcwx_exit_on);

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        iv.setImageResource(R.drawable.lcwx_exit);
                    }
                }
                return false;
            }
        });


        return bottomlayout;
    }

    /**
     * Drives the spinner from page load events and intercepts every navigation the page makes.
     */
    private class QMWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // bringToFront keeps the spinner above the WebView even if other views were added
            // after it.
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.bringToFront();
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Replaces the dialog's whole content, WebView included, with a centered message on a
            // white background.
            RelativeLayout relativeLayout = new RelativeLayout(getContext());

            TextView textView = new TextView(getContext());
            textView.setText("***连接失败,请检查网络或返回重试***");
            RelativeLayout.LayoutParams netParams = new RelativeLayout.LayoutParams(

                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            netParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(textView, netParams);
            relativeLayout.setBackgroundColor(Color.WHITE);
            WebViewDialog.this.setContentView(relativeLayout);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the spinner once the page finishes; a new navigation shows it again through
            // onPageStarted.
            mProgressBar.setVisibility(View.GONE);
        }


        /**
         * Always returns true, so the WebView never navigates by itself: non-exchange URLs are
         * loaded explicitly and exchange URLs load nothing.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // "exchange" 链接: 前缀后的部分为兑换类型
            if (url.startsWith("exchange")) {
                if (url.length() > 11) {
                    String key = url.substring(11);
                    // Key "1" asks for confirmation then calls exchange_zajindan, "2" asks for a
                    // code then calls exchange_duihuan, and "4" asks for confirmation then calls
                    // exchange_zhuanpan; any other key, "3" included, does nothing.
                    if ("1".equals(key)) {
                        Dialog alertDialog = new AlertDialog.Builder(getContext())
                                .setTitle("温馨提示")
                                .setMessage("确认兑换奖品？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // key is passed on unchanged, so the server receives "1"
                                        // as the aid parameter.
                                        exchange_zajindan(key);
                                    }
                                }).setNegativeButton("取消", null).create();
                        alertDialog.show();
                    } else if ("2".equals(key)) {
                        // A bare EditText becomes the body of the alert so the user can type the
                        // redemption code.
                        final EditText edit = new EditText(getContext());
                        Dialog alertDialog = new AlertDialog.Builder(getContext())
                                .setTitle("兑换码兑换").setView(edit).
                                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Concatenating with an empty string turns the
                                                // Editable into a String; the emptiness check does
                                                // not trim, so a code of only spaces is still sent.
                                                String awardCode = "" + edit.getText();
                                                if (awardCode.equals("")) {
                                                    Toast.makeText(getContext(), "兑奖码不能为空", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    exchange_duihuan(awardCode);
                                                }
                                            }
                                        })
                                .setNegativeButton("取消", null).create();
                        alertDialog.show();
                    } else if ("4".equals(key)) {
                        Dialog alertDialog = new AlertDialog.Builder(getContext())
                                .setTitle("温馨提示")
                                .setMessage("确认兑换奖品？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // key is "4" on this path, so the request's aid parameter
                                        // is "4".
                                        exchange_zhuanpan(key);
                                    }
                                }).setNegativeButton("取消", null).create();
                        alertDialog.show();
                    }
                }
            } else {
                // Loads the link in this same WebView so browsing stays inside the dialog.
                view.loadUrl(url);
            }

            return true;
        }
    }

    //处理点击下载-应用开始下载
    final Runnable mMakeNotice = new Runnable() {
        public void run() {
            Toast.makeText(getContext(), "应用已经开始下载", Toast.LENGTH_LONG).show();
        }
    };

    //处理点击下载-应用正在下载
    final Runnable mDuplicateDownload = new Runnable() {
        public void run() {
            Toast.makeText(getContext(), "该应用已经在下载中，不需重复下载", Toast.LENGTH_LONG).show();
        }
    };

    //处理点击下载已经安装过
    final Runnable mInstalledApp = new Runnable() {
        public void run() {
            Toast.makeText(getContext(), "该应用已经安装过", Toast.LENGTH_SHORT).show();
        }
    };

    final Runnable mnewtoast = new Runnable() {
        public void run() {
            Toast.makeText(getContext(), "使用三分钟即可获得积分", Toast.LENGTH_LONG).show();
        }
    };


    /**
     * 抽奖
     */
    public void exchange_zajindan(final String key) {

        // Same pattern as the other two exchange methods: a spinner that a touch outside cannot
        // dismiss is shown on the calling thread, the request runs on a new thread, and the reply
        // is handled on the main looper.
        final ProgressDialog loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        loadingDialog.setMessage("处理中...");
        loadingDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
        loadingDialog.show();
        // Android forbids network calls on the main thread, so the HTTP post runs on its own
        // thread.
        new Thread() {
            public void run() {
                // Stays null if building parameters or the request throws, which later falls to
                // the retry-later toast.
                String res = null;
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("aid", key);
                    params.put("ProID", "40");
                    params.put("imsi", TelephoneUtils.getIMSI(getContext()));
                    // Prefixing with an empty string turns the channel ID into a String whatever
                    // type getChannelID returns.
                    params.put("ChannelID", "" + TelephoneUtils.getChannelID(activity, "channelId"));
                    res = ApiClient.http_post("http://api.example:9448/sehxqcAct/eggs/isExchange.php", params, null);
                } catch (Exception e) {

                }
                // A final copy is needed so the anonymous Runnable below can capture the reply.
                final String result = res;
                // Toasts, dialogs and dismiss must run on the UI thread, so handling of the reply
                // is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // The spinner is closed first in every branch, whatever the reply.
                                loadingDialog.dismiss();
                                // The reply is compared as an exact string: "3" grants three
                                // items, "4" and "5" one item each, "0" reports nothing left to
                                // claim, and anything else, null included, reports a failure; only
                                // success branches close this dialog.
                                if ("3".equals(result)) {
                                    //兑换高额金蛋
                                    FaDaoJu("10009", "3");
                                    FaDaoJu("10044", "3");
                                    FaDaoJu("10041", "3800");
                                    Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                                    new AlertDialog.Builder(getContext()).setMessage("您成功兑换通关GG包").show();
                                    dismiss();
                                } else if ("4".equals(result)) {
                                    //兑换x60钻石
                                    FaDaoJu("10042", "60");
                                    Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                                    new AlertDialog.Builder(getContext()).setMessage("您成功兑换小钻石x60").show();
                                    dismiss();
                                } else if ("5".equals(result)) {
                                    //兑换x3护盾
                                    FaDaoJu("10044", "3");
                                    Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                                    new AlertDialog.Builder(getContext()).setMessage("您成功兑换补充护盾x3").show();
                                    dismiss();
                                } else if ("0".equals(result)) {
                                    Toast.makeText(getContext(), "兑换失败,暂无奖品可以兑换", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }.start();
    }

    /**
     * 兑换
     */
    public void exchange_duihuan(String awardCode) {
        // The redemption code arrives from the input alert and is captured by the thread below,
        // which needs it to be effectively final.
        final ProgressDialog loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        loadingDialog.setMessage("处理中...");
        loadingDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
        loadingDialog.show();
        new Thread() {
            public void run() {
                // -99 matches no case, so a failed request, an empty reply or a parse error all
                // end in the default retry-later toast.
                int status = -99;
                String note = "";
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    String imsi = TelephoneUtils.getIMSI(getContext());
                    String channelID = "" + TelephoneUtils.getChannelID(activity, "channelId");
                    params.put("imsi", imsi);
                    params.put("ProID", "40");
                    params.put("ChannelID", channelID);
                    params.put("awardCode", awardCode);
                    String res = ApiClient.http_post("http://api.example:9448/sehxqcAct/Exchange/isExchange.php", params, null);
                    Log.i("devlog", "res = " + res);
                    // A null or empty reply skips parsing and keeps the defaults set above.
                    if (res != null && !"".equals(res)) {
                        JSONObject jsonObj = new JSONObject(res);
                        // optInt gives 0 when "status" is missing or not a number, so such a reply
                        // is treated as "code already used".
                        status = jsonObj.optInt("status");
                        // typeAndNumber is read only for logging; the items granted below do not
                        // depend on it.
                        String typeAndNumber = jsonObj.optString("typeAndNumber");
                        Log.i("devlog", "typeAndNumber" + typeAndNumber);
                        // optString gives an empty string when "note" is missing, which suppresses
                        // the note alert below.
                        note = jsonObj.optString("note");
                    }
                } catch (Exception e) {
                }
                Log.i("devlog", "apple-status = " + status + "，note = " + note);
                final int fStatus = status;
                final String fNote = note;

                new Handler(Looper.getMainLooper()).post(
                        new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                // 1 grants four items and shows the server note if it is not
                                // blank; 0 and -1 show their own messages; 2 shows nothing; any
                                // other value shows the retry-later toast. Unlike the other two
                                // methods, this one leaves the dialog open in every case.
                                switch (fStatus) {
                                    case 1:
                                        FaDaoJu("4", "3");
                                        FaDaoJu("7", "3");
                                        FaDaoJu("2", "5000");   //5000 金币
                                        FaDaoJu("1", "3");
                                        Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                                        // Trimming means a note made only of whitespace produces
                                        // no alert.
                                        if (!"".equals(fNote.trim())) {
                                            new AlertDialog.Builder(getContext()).setMessage(fNote.trim()).create().show();
                                        }
                                        break;
                                    case 0:
                                        Toast.makeText(getContext(), "该兑换码已使用", Toast.LENGTH_SHORT).show();
                                        break;
                                    case -1:
                                        Toast.makeText(getContext(), "抱歉，无效兑换码", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 2:
                                        break;
                                    default:
                                        Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
                                        break;
                                }

                            }
                        });
            }
        }.start();

    }

    /**
     * Runs the same spinner, background post and main-looper flow as exchange_zajindan, against a
     * different endpoint and with its own table of replies.
     */
    public void exchange_zhuanpan(final String key) {
        //转盘兑换
        Log.e("devlog", "key=" + key);
        final ProgressDialog loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        loadingDialog.setMessage("处理中...");
        loadingDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
        loadingDialog.show();
        new Thread() {
            public void run() {
                String res = null;
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("aid", key);
                    params.put("ProID", "40");
                    params.put("imsi", TelephoneUtils.getIMSI(getContext()));
                    params.put("ChannelID", "" + TelephoneUtils.getChannelID(activity, "channelId"));
                    // res keeps null if anything above throws, which leads to the retry-later
                    // toast.
                    res = ApiClient.http_post("http://api.example:9448/sehxqcAct/award/isExchange.php", params, null);
                } catch (Exception e) {

                }
                final String result = res;
                Log.e("devlog", "result=" + result);
                new Handler(Looper.getMainLooper()).post(
                        new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                // Replies are matched as whole strings, pipe characters included;
                                // "8" and "9" grant no item but still report success and close the
                                // dialog, "0" reports nothing left to claim, and anything else,
                                // null included, reports a failure.
                                if ("10042140|100436|100418888".equals(result)) {
                                    FaDaoJu("2", "40000");
                                    Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                                    new AlertDialog.Builder(getContext()).setMessage("兑换成功").show();
                                    dismiss();
                                } else if ("100409|100433|100419999".equals(result)) {
                                    //兑换x50钻石
                                    FaDaoJu("3", "50");
                                    Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                                    new AlertDialog.Builder(getContext()).setMessage("兑换成功").show();
                                    dismiss();
                                } else if ("10042100".equals(result)) {
                                    FaDaoJu("4", "3");
                                    Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                                    new AlertDialog.Builder(getContext()).setMessage("兑换成功").show();
                                    dismiss();
                                } else if ("100443".equals(result)) {
                                    //幸运+必得+钻石x10+金币1000
                                    FaDaoJu("3", "10");
                                    FaDaoJu("2", "1000");
                                    Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                                    new AlertDialog.Builder(getContext()).setMessage("兑换成功").show();
                                    dismiss();
                                } else if ("7".equals(result)) {
                                    //（小钻石+金币1000）+（皮卡丘+10钻石）
                                    FaDaoJu("10041", "1000");
                                    FaDaoJu("10042", "10");
                                    Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                                    new AlertDialog.Builder(getContext()).setMessage("兑换成功").show();
                                    dismiss();
                                } else if ("8".equals(result)) {
                                    //净水器
                                    Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                                    dismiss();
                                } else if ("9".equals(result)) {
                                    //holo鞋
                                    Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                                    dismiss();
                                } else if ("0".equals(result)) {
                                    Toast.makeText(getContext(), "兑换失败,暂无奖品可以兑换", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), "兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }.start();

    }

    //发道具
    public void FaDaoJu(String no, String number) {
        // Both arguments are parsed as decimal ints; a non-numeric value throws
        // NumberFormatException, which is caught along with anything writePrize throws and
        // reported as a failure toast. The callers run it on the main looper, which the toast
        // needs.
        try {
            AppActivity.writePrize(Integer.parseInt(no),Integer.parseInt(number));
        } catch (Throwable e) {
            Log.i("", "apple-发道具异常");
            Toast.makeText(getContext(), "兑换失败", Toast.LENGTH_SHORT).show();
        }
    }


    //截取活动过来的参数，字符串转为map
    private HashMap<CharSequence, CharSequence> getMapByString(String params) {
        // Splits the input on "|" and, for each piece, uses the first five characters as the key
        // and the rest as the value. For example, "abcde12|fghij3" yields "abcde" to "12" and
        // "fghij" to "3"; null or empty input yields an empty map.
        CharSequence name = "";
        CharSequence code = "";
        String sLine = "";
        HashMap<CharSequence, CharSequence> cmds = new HashMap<>();
        Log.i("devlog", "apple-活动-道具参数e=" + params);
        while (params != null && !"".equals(params)) {
            try {
                // The remaining text is cut before parsing the piece, so a piece that throws below
                // is skipped and the loop still advances.
                if (params.contains("|")) {
                    sLine = ("" + params.subSequence(0, params.indexOf("|")));
                    params = ("" + params.subSequence(params.indexOf("|") + 1, params.length()));
                } else {
                    // The last piece is taken whole and params becomes null, which ends the loop;
                    // a trailing "|" leaves an empty string, which ends it too.
                    sLine = params;
                    params = null;
                }
                if (sLine != null || "".equals(sLine)) {
                    // A piece shorter than five characters, including an empty one between two
                    // bars, makes subSequence throw; the catch below logs it and drops that piece.
                    name = sLine.subSequence(0, 5);//名称
                    code = sLine.subSequence(5, sLine.length());//编码
                    // A repeated name overwrites the earlier value, so the last piece with that
                    // name wins.
                    cmds.put(name, code);
                }
            } catch (Throwable e) {
                Log.i("", "apple-活动-道具参数异常-e=" + e);
            }
        }
        return cmds;
    }
}
