/*
 * Reads device and process facts for an Android app as static probes over system services, Build
 * fields and Linux /proc files, returning plain values or small int codes. Several probes use -1
 * for "permission missing or unavailable", 0 for off and 1 for on. getCpuUsage samples
 * getTotalCpuTime and getProcessCpuTime twice around a short sleep. getTotalRam reads
 * /proc/meminfo through readPropertyFromFile and parseMemoryValue. Its result is held in the one
 * piece of shared state, a static cache guarded by the method's class lock. Storage and RAM
 * figures are in bytes or MiB depending on the method.
 */
package com.networkbench.agent.impl.device;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import sdk.monitor.agent.core.AgentConfig;
import sdk.monitor.agent.core.log.LogManager;
import sdk.monitor.agent.core.log.Logger;

public class SystemInfo {
    private static final Logger LOG = LogManager.getLogger();
    /**
     * The -1 sentinel means "not yet computed". After the first getTotalRam call this holds the
     * result even when it is 0 from a failed parse, so a failure is never retried.
     */
    private static long cachedTotalRam = -1L;

    /**
     * Reports an emulator when the build product is "sdk" or "google_sdk", or when the secure
     * android_id setting is null.
     */
    public static boolean isEmulator(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        String product = Build.PRODUCT;
        return ("sdk".equals(product)) || ("google_sdk".equals(product)) || (androidId == null);
    }


    /**
     * Returns the share of all CPU time used by this process over a 360 ms window, truncated to an
     * int. Any exception from the /proc readers, such as an unreadable file or an unparsable
     * field, is caught by the outer catch and yields 0.
     */
    public static int getCpuUsage() {
        int cpuUsage = 0;
        try {
            float total = getTotalCpuTime();
            float processes = getProcessCpuTime();
            try {
                // The pause gives the kernel counters time to advance between the two samples. An
                // interrupted sleep is ignored, which only shortens the window.
                Thread.sleep(360);
            } catch (Exception e) {
            }
            float total2 = getTotalCpuTime();
            float processes2 = getProcessCpuTime();

            // For example, if total CPU ticks grow by 1000 and this process's ticks grow by 50,
            // usage is 50 * 100 / 1000 = 5.0, returned as 5.
            float usage = (processes2 - processes) * 100.0F / (total2 - total);
            if (usage < 0.0F) {
                return 0;
            }
            cpuUsage = (int) usage;
        } catch (Exception e) {
        }
        return cpuUsage;
    }

    public static int getScreenOrientation(Context context) {
        // This returns 1 for landscape and 0 for every other orientation.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns used bytes on the filesystem holding path, computed as total blocks minus available
     * blocks, both times the block size.
     */
    public static long getUsedStorage(String path) {
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        return (blockSize * statFs.getBlockCount()) - (blockSize * statFs.getAvailableBlocks());
    }

    /**
     * Splits on the unit suffix and keeps the text before it, so "2048 KB" with suffix "KB" and
     * multiplier 1024 gives "2048 " and then 2048 * 1024 = 2097152. The product is computed as a
     * long because parseLong returns a long.
     */
    static long parseMemoryValue(String value, String suffix, int multiplier) {
        String number = value.split(suffix)[0];
        return Long.parseLong(number.trim()) * multiplier;
    }


    /**
     * Returns the first running process whose name matches exactly. It returns null when the
     * system gives no list or nothing matches.
     */
    public static ActivityManager.RunningAppProcessInfo findRunningProcess(String processName, Context context) {
        List runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        Iterator it = runningAppProcesses.iterator();
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo processInfo =
                    (ActivityManager.RunningAppProcessInfo) it.next();
            if (processInfo.processName.equals(processName)) {
                return processInfo;
            }
        }
        return null;
    }

    /**
     * Scans the file line by line for the first line whose key, before a colon, equals key exactly
     * and case-sensitively, and returns the text after that colon. It returns null if the file is
     * missing, no line matches, or reading fails; failures are logged.
     */
    public static String readPropertyFromFile(File file, String key) {
        String[] split;
        String value = null;
        if (file.exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(file), 1024);
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // The limit of 2 splits only at the first colon, so a value that itself holds
                    // colons stays whole. Whitespace around the colon is dropped as part of the
                    // separator.
                    split = Pattern.compile("\\s*:\\s*").split(readLine, 2);
                    if (split.length > 1 && split[0].equals(key)) {
                        value = split[1];
                        break;
                    }
                }
            } catch (Exception e) {
                LOG.error("Error parsing " + file, e);
            } finally {
                closeQuietly(bufferedReader, "Failed to close system file reader.");
            }
        }
        return value;
    }
    /**
     * Close failures are logged instead of thrown, so this can run inside a finally block without
     * hiding the original exception.
     */
    public static void closeQuietly(Closeable closeable, String message) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LOG.error(message, e);
            }
        }
    }
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Registering a null receiver for the sticky battery broadcast returns its last intent without
     * subscribing. The level extra defaults to -1 when absent.
     */
    public static int getBatteryLevel(Context context) {
        return context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED")).getIntExtra("level", -1);
    }

    /**
     * Read the cpu usage stat
     *
     * @return the total cpu usage stat
     */
    public static long getTotalCpuTime() {
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The first line of /proc/stat is "cpu" followed by two spaces, so splitting on one space
        // leaves an empty element at index 1. The time counters therefore start at index 2, and
        // indexes 2 through 8 sum the first seven of them.
        long totalCpu = Long.parseLong(cpuInfos[2])
                + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])
                + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
        return totalCpu;
    }

    /**
     * Read the cpu usage stat
     *
     * @return the cpu usage stat of the current process
     */
    public static long getProcessCpuTime() {
        String[] cpuInfos = null;
        try {
            int pid = android.os.Process.myPid();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + pid + "/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // In /proc/<pid>/stat, zero-based fields 13 to 16 are this process's user and system time
        // plus those of its waited-for children, in clock ticks.
        long appCpuTime = Long.parseLong(cpuInfos[13])
                + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
                + Long.parseLong(cpuInfos[16]);
        return appCpuTime;
    }

    /**
     * True when either the GPS or the network location provider is enabled.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }

    public static final int getGpsState(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The permission is checked for the agent's configured package. This returns -1 without
        // the permission, 1 when the GPS provider is on and 0 otherwise.
        if ((context.getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", AgentConfig.getInstance().getPackageName()) == PackageManager.PERMISSION_DENIED)) {
            return -1;
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return 1;
        }
        return 0;
    }

    /**
     * Also true while the app is paused waiting for a debugger to attach, not only once one is
     * connected.
     */
    public static boolean isDebuggerAttached() {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }

    /**
     * Returns -1 when the agent's configured package lacks the Bluetooth permission or the device
     * has no adapter. Otherwise it returns 1 when the adapter is enabled and 0 when it is off.
     */
    public static final int getBluetoothState(Context context) {
        if ((context.getPackageManager().checkPermission("android.permission.BLUETOOTH", AgentConfig.getInstance().getPackageName()) == PackageManager.PERMISSION_DENIED)) {
            return -1;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                return 1;
            }
            return 0;
        }
        return -1;
    }

    /**
     * Returns total RAM in bytes. The lock makes the first computation and the cache write happen
     * once even with concurrent callers.
     */
    public static synchronized long getTotalRam() {
        if(cachedTotalRam != -1){
            return cachedTotalRam;
        }
        long phoneMemory = 0L;
        // A typical line "MemTotal:   3875024 kB" yields "3875024 kB", which upper-cases to
        // "3875024 KB" and parses to 3875024 * 1024 bytes.
        String memTotal = readPropertyFromFile(new File("/proc/meminfo"), "MemTotal");
        if (!TextUtils.isEmpty(memTotal)) {
            String ramStr = memTotal.toUpperCase(Locale.US);
            try {
                if (ramStr.endsWith("KB")) {
                    phoneMemory = parseMemoryValue(ramStr, "KB", 1024);
                } else if (ramStr.endsWith("MB")) {
                    phoneMemory = parseMemoryValue(ramStr, "MB", 1024 * 1024);
                } else if (ramStr.endsWith("GB")) {
                    phoneMemory = parseMemoryValue(ramStr, "GB", 1024 * 1024 * 1024);
                } else {
                    LOG.warn("Unexpected meminfo format while computing RAM: " + ramStr);
                }
            } catch (NumberFormatException e) {
                LOG.error("Unexpected meminfo format while computing RAM: " + ramStr, e);
            }
        }
        cachedTotalRam = phoneMemory;
        return cachedTotalRam;
    }
    /**
     * Returns 1 when the sensor service offers a default proximity sensor, otherwise 0.
     */
    public static int hasProximitySensor(Context context) {
        if (isEmulator(context)) {
            return 0;
        }
        // Emulators always report 0.
        return ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_PROXIMITY) != null ? 1 : 0;
    }
    /**
     * Gives the enum constant name, such as "ARMV7", or "UNKNOWN" when the ABI isn't mapped.
     */
    public static String getCpuArchitectureName() {
        return Architecture.detect().name();
    }
    /**
     * Returns free space on the data partition in MiB. Shifting right by 20 divides by 1048576, so
     * 262144 free blocks of 4096 bytes give 1073741824 >> 20 = 1024.
     */
    public static long getDataFreeSpace() {
        String rootDir = Environment.getDataDirectory().getAbsolutePath();
        LOG.debug("rootpath is " + rootDir);
        StatFs stat = new StatFs(rootDir);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return (blockSize * availableBlocks) >> 20;
    }

    /**
     * Returns available system memory in MiB as reported by the activity manager, or 0 when it
     * reports zero or a negative value.
     */
    public static long getAvailableRam(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        long ram = memoryInfo.availMem;
        if (ram == 0) {
            return 0;
        }
        ram >>= 20;
        if (ram >= 0) {
            return ram;
        }
        return 0;
    }

    /**
     * Returns free external storage in MiB, or -1 when storage isn't mounted, when StatFs rejects
     * the path, or when the external path is the data directory.
     */
    public static long getSdCardFreeSpace() {
        long availableFreeSpace = -1L;
        if (Environment.getExternalStorageState().equals("mounted")) {
            String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
            LOG.debug("sd path is " + sdcard);
            // When external storage is the data directory itself, -1 is returned so the data
            // partition isn't reported a second time as external space.
            if (sdcard.equals(Environment.getDataDirectory().getPath())) {
                return availableFreeSpace;
            }
            try {
                StatFs stat = new StatFs(sdcard);
                long availableBlocks = stat.getAvailableBlocks();
                long blockSize = stat.getBlockSize();
                availableFreeSpace = (availableBlocks * blockSize) >> 20;
            } catch (IllegalArgumentException e) {
                LOG.error("getAvailableSDMemroyInMB create a Exception", e);
                return availableFreeSpace;
            }
        }
        return availableFreeSpace;
    }

    public static boolean isNetworkConnected(Context context) {
        if (hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            }
            return networkInfo.isConnectedOrConnecting();
        }
        // Without the permission the state can't be read, so it is assumed connected.
        return true;
    }

    /**
     * Returns the text after the first /proc/cpuinfo line whose upper-cased form contains
     * "HARDWARE", or "UNKNOWN" if no such line exists or parsing fails.
     */
    public static String getCpuModel() {
        String cpuModel = "UNKNOWN";
        FileReader reader = null;
        BufferedReader bufferedReader = null;
        String cpu_hardware = "Hardware";
        try {
            reader = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(reader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.toUpperCase().contains(cpu_hardware.toUpperCase())) {
                    LOG.debug("cpu model text is.." + line + ",");
                    // Colons are removed and the line is split at the first run of whitespace, so
                    // "Hardware : XYZ 123" becomes "Hardware  XYZ 123" and then "XYZ 123". A
                    // matching line with no whitespace makes parts[1] throw, and the catch returns
                    // "UNKNOWN".
                    String parts[] = line.replace(":", "").split("\\s+", 2);
                    LOG.debug("get cpu model,model is..." + parts[1]);
                    cpuModel = parts[1];
                    // Returning from inside the try still runs the finally block, which closes
                    // both readers.
                    return cpuModel;
                }
            }
            bufferedReader.close();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LOG.debug("can't get cpu model");
        return cpuModel;

    }
    /**
     * Reads the debuggable flag from the manifest of the app that owns this context.
     */
    public static boolean isDebuggable(Context context) {
        return (ApplicationInfo.FLAG_DEBUGGABLE & context.getApplicationInfo().flags) != 0;
    }
    /**
     * Returns 1 on a non-emulator whose build tags contain "test-keys". It also returns 1 when
     * /system/app/Superuser.apk exists, on any device, and when /system/xbin/su exists on a
     * non-emulator. In every other case it returns 0.
     */
    public static int isRooted(Context context) {
        boolean emulator = isEmulator(context);
        if (!emulator) {
            String tags = Build.TAGS;
            if ((tags != null) && (tags.contains("test-keys"))) {
                return 1;
            }
        }
        File file = new File("/system/app/Superuser.apk");
        if (file.exists()) {
            return 1;
        }
        file = new File("/system/xbin/su");
        // On an emulator the su binary is ignored and only the Superuser.apk check above can
        // report 1.
        if ((emulator) || (!file.exists())) {
            return 0;
        }
        return 1;
    }
    public void readDisplayRotation(Context context) {
        Map env = System.getenv();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getRotation();
    }
    /**
     * detect can only return ARMV7, ARMV6, X86_32 or UNKNOWN, since only three ABIs are mapped.
     */
    enum Architecture {
        X86_32,
        X86_64,
        ARM_UNKNOWN, PPC, PPC64, ARMV6, ARMV7, UNKNOWN, ARMV7S, ARM64;

        /**
         * Keys are lower-case ABI strings, matching the lower-casing in detect.
         */
        private static final Map abiMap;

        static {
            abiMap = new HashMap(4);
            abiMap.put("armeabi-v7a", ARMV7);
            abiMap.put("armeabi", ARMV6);
            abiMap.put("x86", X86_32);
        }

        static Architecture detect() {
            String cpuAbi = Build.CPU_ABI;

            if (TextUtils.isEmpty(cpuAbi)) {
                LOG.warn("Architecture#getValue()::Build.CPU_ABI returned null or empty");
                return UNKNOWN;
            }

            // Lower-casing with Locale.US makes the lookup independent of the device locale. An
            // unmapped ABI such as "arm64-v8a" falls through to UNKNOWN.
            cpuAbi = cpuAbi.toLowerCase(Locale.US);
            Architecture architecture = (Architecture) abiMap.get(cpuAbi);

            if (architecture == null) {
                architecture = UNKNOWN;
            }

            return architecture;

        }

    }

}
