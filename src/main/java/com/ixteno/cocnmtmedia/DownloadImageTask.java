/*
 * Downloads each queued TaskInfo URL on a background thread into an Eow/Tmp folder on external
 * storage, and reports each outcome to AppActivity.JavaOnHttpRequestSuccess. Tasks run one after
 * another in list order. A failure in one task is logged and reported with an empty path, and the
 * loop then moves on to the next task. Stop cancels the task and empties the shared list, which
 * ends the loop at its next check.
 */
package com.ixteno.cocnmtmedia;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadImageTask extends AsyncTask<Void, Integer, Boolean> {
	boolean Runing = false;
	ArrayList<TaskInfo> TaskInfoList;

	public DownloadImageTask(ArrayList<TaskInfo> TaskInfoList) {
		this.TaskInfoList = TaskInfoList;
	}

	/**
	 * Clearing the list as well as cancelling makes the loop condition fail even between two
	 * isCancelled checks.
	 */
	public void Stop() {
		cancel(true);
		this.TaskInfoList.clear();
	}

	protected void onPreExecute() {
		super.onPreExecute();
		System.out.println("# Runing Task TaskInfoList Size"
				+ this.TaskInfoList.size());

	}

	protected Boolean doInBackground(Void... uri) {
		Runing = true;
		try {
			// The size is reread on every pass, so a list emptied by Stop ends the loop here.
			for (int i = 0; i < this.TaskInfoList.size() && !isCancelled(); i++) {
				TaskInfo Task = this.TaskInfoList.get(i);
				String Tag = Task.Tag;
				String Url = Task.Url;
				String JsonData = Task.JsonData;
				// Set just before the success report, so a task never gets both a success and a
				// failure report.
				boolean success = false;
				InputStream input = null;
				OutputStream output = null;
				try {
					URL url = new URL(Url);
					URLConnection conection = url.openConnection();
					conection.connect();
					// getting file length
					int lenghtOfFile = conection.getContentLength();

					// input stream to read file - with 8k buffer
					input = new BufferedInputStream(url
							.openStream(), 8192);

					String FolderPath = Environment
							.getExternalStorageDirectory()
							+ "/Eow/Tmp/";
					File dir = new File(FolderPath);
					// mkdirs also creates any missing parent folders.
					if (!dir.exists() || !dir.isDirectory()) {
						dir.mkdirs();
					}
					String FilePath = FolderPath + Task.FilePath;
					String basePath = dir.getCanonicalPath() + File.separator;
					// Canonical paths resolve "..", so a FilePath such as "../x.png" lands outside
					// Eow/Tmp and is rejected before any file is opened. The separator appended to
					// basePath stops a sibling folder such as Eow/TmpOther from passing the prefix
					// test.
					if (!new File(FilePath).getCanonicalPath().startsWith(basePath)) {
						input.close();
						throw new IOException("Invalid file path: " + Task.FilePath);
					}
					// Output stream to write file
					output = new FileOutputStream(FilePath);

					byte data[] = new byte[1024];
					long total = 0;
					int count = 0;
					while ((count = input.read(data)) != -1) {
						// Progress is bytes so far against the reported length; for example, 512
						// of 2048 bytes gives 25.
						total += count;
						// publishing the progress....
						publishProgress((int) (total * 100 / lenghtOfFile));
						output.write(data, 0, count);
					}
					output.flush();
					output.close();
					input.close();
					success = true;
					AppActivity.JavaOnHttpRequestSuccess(true, Tag, FilePath,
							JsonData);
				} catch (Exception e) {
					System.out.println("#DownloadImagesTask Exception"
							+ e.getMessage());
				} finally {
					try {
						if (output != null)
							output.close();
						if (input != null)
							input.close();
					} catch (IOException e) {
					}
				}
				// A failed task is reported with an empty path but still carries its Tag and
				// JsonData, so the receiver can match it.
				if (!success)
					AppActivity.JavaOnHttpRequestSuccess(false, Tag, "",
							JsonData);
			}
		} catch (Exception e) {

		}

		// The only return, so the result never signals how the downloads went.
		return true;
	}

}
