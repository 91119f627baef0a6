/*
 * Compares the app's own signing certificates with a fixed expected string, and checks whether a
 * TCP port accepts connections. getSignatureString gets its context from AppContext, so that must
 * already hold a context.
 */
package cn.dorvanor.encryptdemo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public final class SignatureChecker {

	private static final String expectedSignature = "aaa";

	/**
	 * 获取应用的签名来验证应用的合法性
	 */
	public static String getSignatureString() {
		Context context = AppContext.getContext();
		PackageManager manager = context.getPackageManager();
		String pkgName = context.getPackageName();
		try {
			// Each signer's toCharsString gives its hex text. Several signers are joined with no
			// separator, so isSignatureValid matches only against the full concatenation.
			Signature[] signatures = manager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
			StringBuilder signatureStringBuilder = new StringBuilder();
			for (Signature signature : signatures) {
				signatureStringBuilder.append(signature.toCharsString());
			}
			return signatureStringBuilder.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the package lookup throws. The stack trace is printed and an empty
		// string is returned.
		return "";
	}

	public static boolean isSignatureValid() {
		return expectedSignature.equals(getSignatureString());
	}

	public static boolean isLocalPortOpen(int port) {
		try {
			// Passes an empty host name to isPortOpen.
			return isPortOpen("", port);
		} catch (Exception e) {
			// Any exception, including a failed host lookup, is reported as an open port.
			return true;
		} 
	}

	public static boolean isPortOpen(final String ip, final int port) throws UnknownHostException {
		InetAddress addr = InetAddress.getByName(ip);
		try {
			// The port counts as open only when this connect succeeds. Any IOException, such as a
			// refused connection, returns false.
			new Socket(addr, port);
	    } catch(IOException e) {
	    	return false;
	    }
		return true;
	}

}
