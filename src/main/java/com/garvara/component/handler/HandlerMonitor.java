/*
 * Collects per-message dispatch timings from BaseHandler.dispatchMessage, but only in debuggable
 * builds, grouped under a text key built from the thread, the what code and the handling target.
 * checkMessage finds or creates a TaskStats for that key in a concurrent map and records the cost.
 * When the map holds more than maxTaskCount keys, saveLogToSDCard has printReport sort the entries
 * by sortType through one of the three comparators, logs the text, clears the map and appends the
 * text to a timestamped file on external storage. One shared instance comes from getInstacne.
 */
package com.garvara.component.handler;

import android.os.Environment;
import android.os.Message;
import android.text.format.Time;
import android.util.Printer;
import android.util.StringBuilderPrinter;

import com.garvara.component.Global;
import com.garvara.component.debug.DebugConfig;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.ToastUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * Handler消息监控器
 * 
 *
 */
public class HandlerMonitor {
	/**
	 * Created lazily and only inside the synchronized getInstacne.
	 */
	private static HandlerMonitor instance = null;
	private final String tag = "HandlerMonitor";
	/**
	 * One TaskStats per distinct describeMessage string.
	 */
	private ConcurrentHashMap<String, TaskStats> taskMap = new ConcurrentHashMap<String,TaskStats>();
	
	/**
	 * Used only inside the synchronized saveLogToSDCard, so calls to format don't overlap.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	//外存目录
	private final String logDir = "/iznb/app/log";
	
	/**
	 * Caps distinct keys, not records; the first key beyond 50000 triggers a save that empties the
	 * map.
	 */
	private int maxTaskCount = 50000; 
	/**
	 * Defaults to ordering by average cost.
	 */
	private int sortType = 2;
	
	private HandlerMonitor(){
		
	}
	
	public static synchronized HandlerMonitor getInstacne(){
		if(instance == null){
			instance = new HandlerMonitor();
		}
		return instance;
	}
	
	/**
	 * @param sortType 统计结果排序方式,1:按调用次数排序,2:按平均时长排序,其他:按总时长排序
	 */
	public void SetSortType(int sortType){
		// Read only when printReport sorts, so a change applies to the next report.
		this.sortType = sortType;
	}
	
	
	/**
	 * Start and end are wall-clock milliseconds taken around dispatch; isSend only changes the
	 * label in the key.
	 */
	public  void checkMessage(long msgStart, long msgEnd, BaseHandler handler, Message message, boolean isSend) {
		if(!DebugConfig.isDebuggable(Global.getContext())){
			return;
		}
		// A dispatch whose start and end fall in the same millisecond reading is not recorded at
		// all.
		if (msgEnd != msgStart) {
			String name = describeMessage(handler, message, isSend);
			TaskStats task = taskMap.get(name);
			// The first sighting of a key creates and registers its stats entry.
			if (task == null) {
				task = new TaskStats();
				task.name = name;
				taskMap.put(name, task);
			}
			task.record(msgStart, msgEnd);
			
			// E.g. with 50000 keys present, a new key makes the size 50001 and starts a save.
			if(taskMap.size() > maxTaskCount){	
				//清空缓存Map
				saveLogToSDCard();
			}
		}
	}
	
	/**
	 * 保存缓存内容到SDCard
	 */
	public synchronized void saveLogToSDCard(){
		// Guarded again because this method is public and may be called directly.
		if(!DebugConfig.isDebuggable(Global.getContext())){
			return;
		}
		StringBuilder sb = new StringBuilder();
		StringBuilderPrinter pt = new StringBuilderPrinter(sb);
		// printReport leaves sb empty when the map is empty, so the log line and the file body are
		// then blank.
		printReport(pt);
		LogUtil.d(tag, sb.toString());
		// The map is cleared before the file write, so counting restarts even if the write fails.
		taskMap.clear();
		
		FileOutputStream fos = null;
		OutputStreamWriter osr = null;
		BufferedWriter bw = null;
		
		try{
			String content = sb.toString();
			//1,得到外存目录,
			String state = Environment.getExternalStorageState();
			// Without mounted, writable storage the report reaches only the log.
			if(Environment.MEDIA_MOUNTED.equals(state)&&Environment.getExternalStorageDirectory().canWrite()){
				String path = Environment.getExternalStorageDirectory().getPath()+logDir;
				File targetDir = new File(path);
				if(!targetDir.exists()){
					targetDir.mkdirs(); //创建目录
				}
				
				// The name is precise to the second, and append mode means two saves in the same
				// second share one file.
				String currName = targetDir.getAbsolutePath()+"/HandlerMonitor-"+dateFormat.format(new Date(System.currentTimeMillis()))+".txt";
				fos = new FileOutputStream(currName,true);
				osr = new OutputStreamWriter(fos,"UTF-8");
				bw = new BufferedWriter(osr);
				
				// Each appended report is set off by a separator line and the time it was written.
				bw.write("	\n"+"**********************"+"	\n");
				Time t = new Time();
				t.setToNow();
				String time = t.format("%Y-%m-%d %H:%M:%S");
				bw.write(time+"\n");
				bw.write(content);
				bw.write("	\n");
				bw.flush();
				bw.close();
				
			}
		}catch (Exception e) {
			// Failures are only printed; the report was already logged and the map cleared.
			e.printStackTrace();
		}finally{
			try {
				if(bw!=null)
					bw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Does nothing when the map is empty, so tasks has at least one entry when get(0) is read
	 * below.
	 */
	private void printReport(Printer pw) {
		if (taskMap == null || taskMap.size() <= 0) {
			return;
		}
		pw.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		// Header lines from Global identify the user and device for this report.
		pw.println("uin:"+Global.getInstance().getCurUin());
		pw.println("ZUA:"+Global.getInstance().getZUA());
		pw.println("DeficeInfo:"+Global.getInstance().getDeviceInfo());
		
		pw.println("----------Start Handler Monitor------------");
		
		ArrayList<TaskStats> tasks = null;
		try {
			// Sorting works on this copy of the values, not on the live map.
			tasks = new ArrayList<TaskStats>(taskMap.values());
		} catch (ConcurrentModificationException e) {
			LogUtil.e(tag,"printInfo-ConcurrentModificationException");
			e.printStackTrace();
			return;
		}
		// Each comparator sorts highest first, so index 0 is the top entry under the chosen
		// measure.
		switch (sortType) {
		case 1:
			Collections.sort(tasks, new CallCountComparator(this));
			break;
		case 2:
			Collections.sort(tasks, new AverageCostComparator(this));
			break;

		default:
			Collections.sort(tasks, new TotalCostComparator(this));
			break;
		}

		if (DebugConfig.isDebuggable(Global.getContext())) {
			// The toast shows the first sorted entry with its average cost, whichever measure was
			// used to sort.
			ToastUtils.show(Global.getInstance().getAppContext(),
					"Handler监控耗时最多的任务  Name:" + tasks.get(0).name + "  AvgCost:"
							+ tasks.get(0).avgCost + "ms");
		}
		for (TaskStats ts : tasks) {
			ts.printState(pw);
		}
		pw.println("-----------End Handler Monitor-------------");
	}
	
	/**
	 * 描述消息
	 */
	private static String describeMessage(BaseHandler pHandler, Message pMessage, boolean isSend) {
		// Example key: "Thread-main  Message-Handler What:3 handleMessage-class X".
		StringBuilder builder = new StringBuilder();
		builder.append("Thread-");
		builder.append(Thread.currentThread().getName());
		if (isSend)
			builder.append("  Message-Send What:");
		else
			builder.append("  Message-Handler What:");
		// Errors are swallowed, so a partial text still serves as the key; e.g. a null handler
		// with no Runnable leaves it ending at "What:3".
		try {
			builder.append(pMessage.what);
			// The target is chosen in order: the message's Runnable, then the handler's Callback,
			// then the handler class itself.
			Runnable tr = pMessage.getCallback();
			if (tr != null) {
				builder.append(" Runnable-");
				builder.append(tr.getClass().toString());
			} else if (pHandler.getCallbackEx() != null) {
				builder.append(" Callback-");
				builder.append(pHandler.getCallbackEx().getClass().toString());
			} else {
				builder.append(" handleMessage-");
				builder.append(pHandler.getClass().toString());
			}
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
		return builder.toString();
	}
	
	/**
	 * Not synchronized; counts come from whichever threads call record.
	 */
	final class TaskStats {
		String name;

		private long maxTime;
		private long maxCost = 0L;
		private long minTime;
		/**
		 * Starts high so the first record always replaces it, while maxCost starts at 0 for the
		 * same reason.
		 */
		private long minCost = 10000000L;
		long avgCost;
		long count;
		private final SimpleDateFormat timeFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss:SSS a");

		/**
		 * 加入一次调用的开始与结束时间，如果要统计的任务调用开始与结束是在不同线程中完成的，要自己调用这个方法
		 */
		public final void record(long start, long end) {
			long cost = end - start;
			// With >= and <=, ties move maxTime and minTime to the latest call of that cost.
			if (cost >= maxCost) {
				maxCost = cost;
				maxTime = start;
			}
			if (cost <= minCost) {
				minCost = cost;
				minTime = start;
			}
			// A running integer average truncated at each step, e.g. avg 10 over 2 calls plus a
			// cost of 13 gives (13+20)/3 = 11.
			avgCost = (cost + avgCost * count) / (count + 1);
			count++;
		}

		public final void printState(Printer pw) {
			pw.println(">>TaskInfo:" + name);
			// MaxTime and MinTime are the start times of those calls, printed as wall-clock dates.
			pw.println("  MaxCost:" + maxCost + ",MaxTime:"
					+ timeFormat.format(new Date(maxTime)));
			pw.println("  MinCost:" + minCost + ",MinTime:"
					+ timeFormat.format(new Date(minTime)));
			pw.println("  AverageCost:" + avgCost + ",count:" + count);
		}
	}
}
