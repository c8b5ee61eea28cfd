/*
 * Maps a remote path to a local file in the tyzx folder on external storage, and starts a
 * background download when that file is missing. Both setFile overloads return the File at once,
 * before any download finishes, so it may not exist yet. The three-argument form downloads from
 * path alone and signals completion with message 813 on the given Handler. The two-argument form
 * downloads from url+path and reports nothing. Empty url or path returns null and starts no
 * download.
 */
package com.solsano.util;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 把文件写入SD卡
 * 
 */
public class FileUtils {
	private static String Spath = Environment.getExternalStorageDirectory() + "/tyzx";

	/**
	 * @param url
	 *            文件的上层路径
	 * @param path
	 *            文件的后台相对路径（注意：没有前缀）
	 * @return 返回本地文件
	 */
	@SuppressWarnings("static-access")
	public static  File setFile(String url, String path) {
		File file = null;
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
			// Square brackets are stripped first, e.g. "[docs/a.pdf]" becomes "docs/a.pdf".
			if(path.contains("[")){
				path=path.replace("[", "");
			}
			if(path.contains("]")){
				path=path.replace("]", "");
			}
			// Keeps the text after the last slash, e.g. "docs/a.pdf" gives "a.pdf". Without a
			// slash, lastIndexOf returns -1 and the whole path is used.
			String fileName=path.substring(path.lastIndexOf("/")+1, path.length());
			file = new File(Spath+"/" + fileName);
			// Only the bare file name is checked, so two paths that end in the same name share one
			// local file.
			if (!file.exists()) {
				new loadFileTask(url, path, file).execute();
			}
		}
		return file;
	}
	
	/**
	 * @param url
	 *            文件的上层路径
	 * @param path
	 *            文件的完整地址
	 * @return 返回本地文件
	 */
	public static File setFile(String url, String path,Handler handler){
		File file=null;
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
			if(path.contains("[")){
				path=path.replace("[", "");
			}
			if(path.contains("]")){
				path=path.replace("]", "");
			}
			String fileName=path.substring(path.lastIndexOf("/")+1, path.length());
			file = new File(Spath+"/" + fileName);
			Log.v("TAG","file=="+file);
			if (!file.exists()) {
				Log.v("TAG", "--2--");
				new loadFileTask1(url, path, file, handler).execute();
			}else{
				Log.v("TAG", "--3--");
				// The file already exists, so 813 is sent right away on the calling thread.
				handler.sendEmptyMessage(813);
			}
		}
		return file;
	}
	
	private static class loadFileTask extends AsyncTask<Void, Void, Void> {
		String urls;
		File file;
		String path;

		public loadFileTask(String urls,String path, File file) {
			this.urls = urls;
			this.path = path;
			this.file = file;
		}

		@Override
		protected Void doInBackground(Void... params) {
			URL url = null;
			HttpURLConnection conn = null;
			try {
				url = new URL(urls+path);
				conn = (HttpURLConnection) url.openConnection();
				int len;
				// Any status other than 200 writes nothing, and the local file is not created.
				if (conn.getResponseCode() == 200) {
					InputStream is = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					while ((len = is.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						out.flush();
					}
					is.close();
					out.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// Deletes a partly written file so the next setFile sees it as missing and
				// downloads again.
				file.delete();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
	
	private static class loadFileTask1 extends AsyncTask<Void, Void, Void> {
		String urls;
		File file;
		String path;
		Handler mHandler;

		public loadFileTask1(String urls,String path, File file,Handler mHandler) {
			this.urls = urls;
			this.path = path;
			this.file = file;
			this.mHandler=mHandler;
		}

		@Override
		protected Void doInBackground(Void... params) {
			URL url = null;
			HttpURLConnection conn = null;
			try {
				// Only path is fetched; url serves just the emptiness check in setFile.
				url = new URL(path);
				conn = (HttpURLConnection) url.openConnection();
				int len;
				if (conn.getResponseCode() == 200) {
					InputStream is = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					while ((len = is.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						out.flush();
					}
					is.close();
					out.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.v("TAG", "--4--");
			// Sent after every attempt, including failures, so the receiver should check that the
			// file exists.
			mHandler.sendEmptyMessage(813);
			super.onPostExecute(result);
		}
	}
}
