/*
 * Holds one shared XMPP connection in a static field. getConnection creates it on first use, and
 * later calls get the same object. closeConnection disconnects it and clears the field, so the
 * next getConnection builds a new one. If connecting fails, the stack trace is printed and the
 * unconnected object stays cached, so isConnected reports false until closeConnection resets it.
 */
package com.example.master.util;

import android.os.Build;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 *
 * 模块名称：会话管理
 * 
 */
public class XmppTool {
	public static XMPPConnection mXMPPConnection = null;
	 /**
	  * Host for the connection; it is read only inside openConnection, so any change must be made
	  * before the first getConnection or after closeConnection.
	  */
	 public static  String OpenFireAddress = "localhost";

	/**
	 * 建立连接
	 */
	private static void openConnection() {

		ConnectionConfiguration mConnectionConfiguration = new ConnectionConfiguration(
				OpenFireAddress, 5222);

		mConnectionConfiguration.setReconnectionAllowed(true);// 断开后自动登录
		mConnectionConfiguration.setSecurityMode(ConnectionConfiguration.SecurityMode.required);// 安全模式
		mConnectionConfiguration.setSASLAuthenticationEnabled(false);// 禁用SASL认证机制
		mConnectionConfiguration.setCompressionEnabled(false);// 禁用压缩

		/**
		 * API 14 及以上使用系统证书库 AndroidCAStore，否则使用 BKS 证书文件
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mConnectionConfiguration.setTruststoreType("AndroidCAStore");
			mConnectionConfiguration.setTruststorePassword(null);
			mConnectionConfiguration.setTruststorePath(null);
		} else {
			mConnectionConfiguration.setTruststorePath("/system/etc/security/cacerts.bks");
			mConnectionConfiguration.setTruststoreType("BKS");
		}
		mXMPPConnection = new XMPPConnection(mConnectionConfiguration);
		try {
			// With the security mode set to required above, connect() fails if TLS cannot be set
			// up; that XMPPException is caught below.
			mXMPPConnection.connect();
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取连接
	 * 
	 * @return 连接的引用
	 */
	public static XMPPConnection getConnection() {
		if (mXMPPConnection == null) {
			openConnection();
		}
		return mXMPPConnection;
	}

	// 连接是否存在
	public static boolean isConnected() {
		// Reports false both before any connection is created and after closeConnection.
		return mXMPPConnection == null ? false : mXMPPConnection.isConnected();
	}

	// 关闭连接
	public static void closeConnection() {
		if (mXMPPConnection != null) {
			mXMPPConnection.disconnect();
			// Clearing the field makes the next getConnection open a fresh connection instead of
			// returning the disconnected one.
			mXMPPConnection = null;
		}
	}
	
}
