/*
 * Sends a local file to an HTTP server and hands back the response body as a stream.
 * doPostUploadFile posts the file bytes as the whole request body through Apache HttpClient, typed
 * by getContentType. doPostUploadFileAndParams builds a multipart/form-data body by hand over
 * HttpURLConnection, with one part per form parameter and an optional file part.
 * getStringByInputStream turns a returned stream into a single string.
 */
package com.nd.up91.industry.util;

import android.util.Log;

import com.nd.up91.core.util.Ln;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 用于client-server之间的文件上传时的公共函数
 *
 */
public class UploadFileUtil {

	/**
	 * Maps a file name to a MIME type by its lowercased ending. Every check runs and the last
	 * match wins, and an unknown ending gives an empty string; e.g. "Photo.JPG" gives image/jpeg.
	 */
	private String getContentType(String filenameex) {
		String contenttype = "";
		String templatefileext = filenameex.toLowerCase(Locale.CHINA);
		if (templatefileext.endsWith("txt"))
			contenttype = "text/plain";
		if (templatefileext.endsWith("gif"))
			contenttype = "image/gif";
		if (templatefileext.endsWith("jpg"))
			contenttype = "image/jpeg";
		if (templatefileext.endsWith("jpeg"))
			contenttype = "image/jpeg";
		if (templatefileext.endsWith("jpe"))
			contenttype = "image/jpeg";
		if (templatefileext.endsWith("zip"))
			contenttype = "application/zip";
		if (templatefileext.endsWith("rar"))
			contenttype = "application/rar";
		if (templatefileext.endsWith("doc"))
			contenttype = "application/msword";
		if (templatefileext.endsWith("ppt"))
			contenttype = "application/vnd.ms-powerpoint";
		if (templatefileext.endsWith("xls"))
			contenttype = "application/vnd.ms-excel";
		if (templatefileext.endsWith("html"))
			contenttype = "text/html";
		if (templatefileext.endsWith("htm"))
			contenttype = "text/html";
		if (templatefileext.endsWith("tif"))
			contenttype = "image/tiff";
		if (templatefileext.endsWith("tiff"))
			contenttype = "image/tiff";
		if (templatefileext.endsWith("pdf"))
			contenttype = "application/pdf";
		if (templatefileext.endsWith("wav"))
			contenttype = "audio/x-wav";
		if (templatefileext.endsWith("mp3"))
			contenttype = "audio/x-mpeg";
		return contenttype;
	}

	/**
	 * 上传文件
	 * 
	 * @param postUrl
	 *            请求路径
	 * @param fileInputTagName
	 * @param file
	 *            本地文件路径
	 * @param reqCharSet
	 *            编码
	 * @return
	 */
	public InputStream doPostUploadFile(String postUrl,
			String fileInputTagName, File file, String reqCharSet)
			throws Exception {
		// A null file returns null without sending any request. A status other than 200 throws
		// HttpException, and on 200 the caller owns the returned content stream.
		if (file == null)
			return null;
		Log.d(getClass().getName(), "post url:" + postUrl);
		Log.d(getClass().getName(), "post file:" + file.getAbsolutePath());
		if (reqCharSet == null || reqCharSet.trim().length() == 0) {
			reqCharSet = System.getProperty("file.encoding");
		}
		HttpPost hp = new HttpPost(postUrl);
		FileEntity fileEntity = new FileEntity(file, this.getContentType(file
				.getName()));
		hp.setEntity(fileEntity);
		DefaultHttpClient hc = new DefaultHttpClient();
		HttpResponse hr = hc.execute(hp);
		int status = hr.getStatusLine().getStatusCode();
		if (status == 200) {
			HttpEntity he = hr.getEntity();
			InputStream is = he.getContent();
			return is;
		} else {
			throw new HttpException("statusCode=" + status);
		}
	}

	/**
	 * 从InputStream流中读取字符串
	 */
	public static synchronized String getStringByInputStream(InputStream is)
			throws IOException {
		// Lines are joined with no separator, so "a\nb" reads as "ab"; the stream is read to its
		// end but not closed here.
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		String line = "";
		String result ="";
		while ((line = in.readLine()) != null) {
			result =result+line;	
		}
		return result;
	}

	/**
	 * 具体的发送ＨＴＴＰ请求
	 * 
	 * @param postUrl
	 *            请求的ＵＲＬ
	 * @param fileInputTagName
	 *            指定ＨＴＭＬ提交内容中的文件输入框的名字
	 * @param file
	 *            要提交的文件，当请求中所要上传的文件为空时，表示此请求为非上传文件
	 * @param params
	 *            指定要提交给服务器的参数，格式为（参数名称， 参数值）
	 * @param reqCharSet
	 *            字符编码
	 * @return 返回服务器返回的结果
	 */
	public InputStream doPostUploadFileAndParams(String postUrl,
			String fileInputTagName, File file, Map<String, String> params,
			String reqCharSet) throws Exception {
		int bufferSize = 1024 * 100;
		InputStream is = null;
		DataOutputStream dos = null;
		HttpURLConnection urlCon = null;
		String crlf = "\r\n";
		String TWO_HYPHENS = "--";
		// The boundary is the current time in hex and has to match the one declared in the
		// Content-Type header below.
		String boundary = Long.toHexString(System.currentTimeMillis());
		if (fileInputTagName == null || fileInputTagName.trim().length() == 0) {
			fileInputTagName = "upload";
		}
		if (reqCharSet == null || reqCharSet.trim().length() == 0) {
			reqCharSet = System.getProperty("file.encoding");
		}
		// An empty URL returns null before any connection is opened.
		if (postUrl == null || postUrl.trim().length() == 0) {
			Ln.d("\u53c2\u6570\u4e3a\u7a7a\uff0c\u4e0d\u6267\u884cpost\u64cd\u4f5c.");
			return null;
		}
		Ln.d(String.format("url:[%s]", postUrl));
		URL url = null;
		try {
			url = new URL(postUrl);
			urlCon = (HttpURLConnection) url.openConnection();
			urlCon.disconnect();
			urlCon.setDoInput(true);
			urlCon.setDoOutput(true);
			urlCon.setUseCaches(false);
			urlCon.setConnectTimeout(10000);
			urlCon.setReadTimeout(15000);
			urlCon.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			urlCon.connect();
			dos = new DataOutputStream(urlCon.getOutputStream());
			if (params != null) {
				// Each parameter becomes one part: a boundary line, a disposition header, then a
				// blank line and the value encoded in reqCharSet. The headers go through
				// writeBytes, which keeps only the low byte of each char.
				for (Map.Entry<String, String> m : params.entrySet()) {
					dos.writeBytes(TWO_HYPHENS + boundary + crlf);
					Ln.d(String.format("paramKey:[%s],paramValu:[%s]",
							m.getKey(), m.getValue()));
					dos.writeBytes("Content-Disposition: form-data; name=\""
							+ m.getKey() + "\"" + crlf);
					dos.write((crlf + (String) m.getValue() + crlf)
							.getBytes(reqCharSet));
				}
			}
			// 上传单个文件
			if (file != null) {
				// A missing or unreadable file returns null after any parameter parts were already
				// written, and the finally block still closes the streams.
				if (!file.exists()) {
					Ln.d("\u6587\u4ef6:[" + (file == null ? "" : file.getName())
							+ "]\u4e0d\u5b58\u5728!");
					return null;
				} else {
					try {
						is = new FileInputStream(file);
					} catch (FileNotFoundException f) {
						Ln.d("\u6587\u4ef6["
								+ (file == null ? "" : file.getName())
								+ "]\u672a\u627e\u5230!");
						return null;
					}

					dos.writeBytes(TWO_HYPHENS + boundary + crlf);
					dos.writeBytes("Content-Disposition: form-data; name=\""
							+ fileInputTagName + "\"; filename=\""
							+ file.getName() + "\"" + crlf);
					dos.writeBytes("Content-Type: application/xml\"" + crlf);
					dos.writeBytes(crlf);
					byte[] buffer = new byte[bufferSize];
					int byteRead = -1;
					// Copies the file into the request body in 100 KB chunks.
					while ((byteRead = is.read(buffer)) != -1) {
						dos.write(buffer, 0, byteRead);
					}
					dos.writeBytes(crlf);
				}
			}
			// The closing boundary carries two hyphens on both sides and ends the multipart body.
			dos.writeBytes(TWO_HYPHENS + boundary + TWO_HYPHENS + crlf);
			dos.flush();
		} catch (Exception e) {
			// Errors while sending are only logged, so the method still goes on to read the
			// response.
			Ln.d(e.toString());
		} finally {
			try {
				if (is != null)
					is.close();
				if (dos != null)
					dos.flush();
				if (dos != null)
					dos.close();
			} catch (Exception e) {
			}
		}
		// getInputStream waits for the server's response, and the caller reads and closes the
		// returned stream.
		return urlCon.getInputStream();
	}
}
