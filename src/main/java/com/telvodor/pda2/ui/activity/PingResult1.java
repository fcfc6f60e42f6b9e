/*
 * Runs a ping command taken from the intent extras on a background thread and shows its output
 * line by line. Each line is posted through resultHandler to the main thread and appended to the
 * TextView. Packet loss and min/avg/max delay are parsed from the summary lines into shared
 * fields. When the output ends, a main-thread task appends a summary and shows a "poor network"
 * dialog if loss or maximum delay crosses a threshold. The running process is kept in pingProcess
 * so that onDestroy can destroy it and interrupt the thread.
 */
package com.telvodor.pda2.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.telvodor.pda2.R;

import app.util.text.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingResult1 extends Activity {

	String pingCommand; // ping命令
    String pingTime;
	String packetLoss = ""; // 丢包率
	String avgDelay = ""; // 平均时间
    String minDelay = "";
    String maxDelay = "";
    /**
     * Filled from the max part of the rtt line, in whole milliseconds; a value above 200 triggers
     * the warning dialog.
     */
    int maxDelayValue = 0;//最大延时，超过200显示网络环境差
    /**
     * Loss percentage as bare digits, for example "0" or "100"; it stays empty when no packet-loss
     * line was seen, and then no dialog is shown.
     */
    String lossRate = "";

	TextView tvShow; // 显示ping结果

    String pingOutput = "";

	/**
	 * Pause after each output line, taken from the "time" extra and truncated to whole seconds:
	 * "2" gives 2 s, and "0.5" gives 0, meaning no pause.
	 */
	long intervalSeconds = 0;

	/**
	 * 接收ping输出并显示
	 */
	Handler resultHandler = null;

	Thread pingThread = null;

	/**
	 * The running ping, kept so onDestroy can end it.
	 */
	volatile Process pingProcess = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingresult);

		tvShow = (TextView) findViewById(R.id.tv_show);
		Bundle bundle = getIntent().getExtras();
		// 选项
        pingCommand = bundle.getString("ping");
        String ip = bundle.getString("ip");
        String count = bundle.getString("count");
        pingTime = bundle.getString("time");
        String packetSize = bundle.getString("size");

        // Throws NumberFormatException if the "time" extra is missing or not numeric, before any
        // thread is started.
        intervalSeconds = (long) (Double.parseDouble(pingTime));

        Log.i("TAG", "====MainThread====:" + Thread.currentThread().getId());

        // Created on the main thread in onCreate, so handleMessage runs there and may touch
        // tvShow; what 10 marks one output line.
        resultHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
                if (msg.what == 10){
                    String receive = (String)msg.obj;
                    tvShow.append(receive);
                    Log.i("TAG", "====handlerThread====:" + Thread.currentThread().getId());
                    Log.i("TAG", "====resultmsg====:" + msg.what);
                    Log.i("TAG", "====resultmsg====:" + receive);
                }
			}

		};

		pingThread = new Thread() {
			@Override
			public void run() {
				packetLoss = avgDelay = "";
				//执行Ping命令，返回执行过程字符串
                BufferedReader inputStream = null;
                BufferedReader error = null;
                try {
                    // The command is split on whitespace and run without a shell. It runs only if
                    // the first token's file name is exactly "ping": "/system/bin/ping -c 4 host"
                    // runs, while "sh -c ping" returns at once.
                    String[] pingArgs = pingCommand.trim().split("\\s+");
                    if (pingArgs.length == 0 || !"ping".equals(new File(pingArgs[0]).getName())) {
                        return;
                    }
                    pingProcess = Runtime.getRuntime().exec(pingArgs);
                    Log.i("TAG", "====receive====:");
                    inputStream = new BufferedReader(
                            new InputStreamReader(pingProcess.getInputStream()));
                    String line = null;
                    error = new BufferedReader(new InputStreamReader(pingProcess.getErrorStream()));
                    //逐行读取ping输出并发送到界面显示
                    while ((line = inputStream.readLine()) != null) {
                        Log.i("TAG", "====receive====:" + line);
                        Message msg = resultHandler.obtainMessage();
                        msg.obj = line + "\r\n";
                        msg.what = 10;
                        msg.sendToTarget();

                        pingOutput += line + "\n";

                        //获取丢包率 数值
                        if (line.contains("packet loss")) {
                            Log.i("TAG", "=====Message=====" + line);
                            int start = line.indexOf("received");
                            int end = line.indexOf("%");
                            Log.i("TAG", "====丢包率====:" + line.substring(start + 10, end + 1));
                            packetLoss = line.substring(start + 10, end + 1);

                            String[] lossRateArray = packetLoss.split("%")[0].split(",");
                            lossRate = lossRateArray[lossRateArray.length-1].trim();
                        }//获取avg时延
                        // The rtt line "rtt min/avg/max/mdev = 10.1/20.4/30.7/5.0 ms" contains
                        // "avg", "min" and "max", so all three branches parse it. Here the first
                        // '/' at or after index 20 precedes the avg, and the integer part "20"
                        // becomes "20ms".
                        if (line.contains("avg")) {
                            int start = line.indexOf("/", 20);
                            int end = line.indexOf(".", start);
                            Log.i("TAG", "====平均时延:====" + line.substring(start+1,
                                    end));
                            avgDelay = line.substring(start+1, end);
                            avgDelay += "ms";
                        }
                        //获取min时延
                        if (line.contains("min")) {
                            int start = line.indexOf("=", 19);
                            int end = line.indexOf(".", start);
                            Log.i("TAG", "====最小时延:====" + line.substring(start+1,
                                    end));
                            minDelay = line.substring(start+1, end);
                            minDelay += "ms";
                        }

                        //获取max时延
                        if (line.contains("max")) {
                            // The second '/' from index 20 precedes the max value, so the example
                            // line gives "30"; parseInt needs bare digits here.
                            int start = line.indexOf("/", line.indexOf("/", 20) + 1);
                            int end = line.indexOf(".", start);
                            Log.i("TAG", "====最大时延:====" + line.substring(start+1,
                                    end));
                            maxDelay = line.substring(start+1, end);
                            maxDelayValue = Integer.parseInt(maxDelay);
                            maxDelay += "ms";
                        }
                        // An interrupt from onDestroy ends this sleep with InterruptedException,
                        // which the generic catch absorbs before finally destroys the process.
                        Thread.sleep(intervalSeconds*1000);
                    }
                    // Copying into locals fixes the values the summary shows at the moment of
                    // posting, independent of later writes to the fields.
                    String packetLossSnapshot = packetLoss;
                    String avgDelaySnapshot = avgDelay;
                    String minDelaySnapshot = minDelay;
                    String maxDelaySnapshot = maxDelay;

                    // The summary and dialog touch views, so they are posted to the main looper.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(()->{
                                if (tvShow == null || tvShow.getText() == null) {
                                    return;
                                }
                                StringBuilder sb = new StringBuilder(tvShow.getText().toString());
                                sb.append("\n")
                                        .append(" 丢包率：")
                                        .append(packetLossSnapshot)
                                        .append(" 平均延时： ")
                                        .append(avgDelaySnapshot)
                                        .append("   最小延时")
                                        .append(minDelaySnapshot)
                                        .append("   最大延时")
                                        .append(maxDelaySnapshot);
                                if (tvShow != null) {
                                    tvShow.setText(sb.toString());
                                }
                                // The dialog appears when the parsed loss is 1% or more, or when
                                // the maximum delay exceeds 200 ms. Example: loss "0" with max 30
                                // shows nothing, and loss "25" shows it. It is skipped once the
                                // page is finishing.
                                if (!StringUtils.isEmpty(lossRate) && (Integer
                                        .parseInt(lossRate) > 0.1 || maxDelayValue > 200) && !isFinishing()) {
                                    new android.app.AlertDialog.Builder(PingResult1.this)
                                            .setTitle("网络检测")
                                            .setMessage("网络环境差")
                                            .setPositiveButton("确定", (dialog, which) -> dialog.dismiss())
                                            .show();
                                }

                    });
                    //读取错误输出
                    while ((line = error.readLine()) != null) {
                        Log.i("TAG", "==error======" + line);
                    }

                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    try {
                        if(inputStream!=null)
                            inputStream.close();
                        if(error!=null)
                            error.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }


                    // Runs on every exit path, including an interrupt or a parse exception, so the
                    // process does not outlive the thread.
                    if(pingProcess!=null)
                    {
                        pingProcess.destroy();
                    }
                }
			}
		};
		pingThread.start();
	}

	/**
	 * Ends the ping with the page: destroying the process ends its output, and the interrupt ends
	 * a pause between lines.
	 */
	@Override
	protected void onDestroy() {
		pingThread.interrupt();
		// Null until the thread has started the process, and it stays null when the command is
		// rejected.
		if (pingProcess != null) {
			pingProcess.destroy();
		}
		super.onDestroy();
	}
}
