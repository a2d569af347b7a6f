/*
 * Reports the device's current IPv4 address as a string, choosing the source by the active
 * network's type. For mobile data it scans the system network interfaces; for Wi-Fi it reads the
 * integer address from WifiManager and formats it with intToIpAddress. Both paths return null when
 * there is no connected active network.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取网络参数的工具类
 *
 */
public class NetworkAddresses {

    /**
     * 获取手机的移动网络IP地址，非移动网络则为null
     */
    public static String getMobileIpAddress() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppUtils
                .getApplication().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        NetworkInfo networkInfo = connectivityManager
                .getActiveNetworkInfo();
        // Only a connected mobile network goes on; null info, a disconnected network or any other
        // type falls through to return null.
        if (networkInfo != null
                && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            try {
                // Returns the first non-loopback IPv4 address found across all interfaces in
                // enumeration order, so the result is not tied to the mobile interface itself;
                // IPv6 addresses are skipped.
                for (Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            if (inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            } catch (SocketException ex) {
                // On a SocketException the trace is printed and the method returns null.
                ex.printStackTrace();
            }

        }
        return null;

    }

    /**
     * 把IP地址转为字符串
     */
    public static String intToIpAddress(int ipAddress) {
        // The int holds the lowest octet first: 0x0100A8C0 yields 192, 168, 0, 1 in that order,
        // joined by the decoded separator strings.
        return (ipAddress & 0xFF) + StringDecoder.decode(new byte[]{}, new byte[]{}) + ((ipAddress >> 8) & 0xFF) + StringDecoder.decode(new byte[]{}, new byte[]{}) + ((ipAddress >> 16) & 0xFF) + StringDecoder.decode(new byte[]{}, new byte[]{}) + ((ipAddress >> 24) & 0xFF);
    }

    /**
     * 获取当前IP地址
     */
    public static String getActiveIpAddress() {
        String ip = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) AppUtils
                .getApplication().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        NetworkInfo activeNetInfo = connectivityManager
                .getActiveNetworkInfo();
        if (activeNetInfo == null || !activeNetInfo.isConnected()) {
            return ip;
        }
        // Network types other than mobile and Wi-Fi leave ip as null.
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            ip = getMobileIpAddress();
        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) AppUtils.getApplication()
                    .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            ip = intToIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        }
        return ip;
    }
}
