/*
 * Chooses one logging backend once, then creates a Log2 per requested name. init reads
 * abcgleLogName from the system properties, then from the environment. It tries the named backend
 * first; otherwise it walks supportedLogNames in insertion order and falls back to NullLogger when
 * nothing works. The choice is kept in the shared static fields currentLogName and logConstructor.
 * getLog runs init on first use under lock, then createLog builds a FileLogger for
 * android.util.Log or calls the cached constructor for anything else. Diagnostics for each step go
 * to System.out or System.err.
 */
package log;

import app.logformat.LogFormat;
import app.logging.FileLogger;
import app.logging.NullLogger;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogFactory {

	/**
	 * Logger name passed when android.util.Log is probed during the fallback walk in init.
	 */
	public final static String className = "e.a.c.d";
	public static volatile boolean initialized = false;
	public static volatile boolean debugStackTrace = false;
	public static String currentLogName = null;
	public static Constructor<?> logConstructor = null;

	/**
	 * Insertion order is the preference order of init's fallback walk; logImplNames maps each
	 * entry to the Log2 class that wraps it.
	 */
	public final static List<String> supportedLogNames = new ArrayList<String>();
	public final static Map<String, String> logImplNames = new HashMap<String, String>();

	public final static Object lock = new Object();
	static {
		// slf4j
		supportedLogNames.add("org.slf4j.Logger");
		logImplNames.put("org.slf4j.Logger", "com.abcgle.log.impl.Slf4jImpl");
		// log4j 2
		supportedLogNames.add("org.apache.logging.log4j.Logger");
		logImplNames.put("org.apache.logging.log4j.Logger", "com.abcgle.log.impl.Log4j2Impl");
		// log4j 1
		supportedLogNames.add("org.apache.log4j.Logger");
		logImplNames.put("org.apache.log4j.Logger", "com.abcgle.log.impl.Log4j1Impl");
		// android.util.Log
		try {
			// The android entry is registered only when that class loads, so on a plain JVM the
			// list has no android.util.Log at all.
			Class<?> logClass = ClassLoaderUtil.loadClass("android.util.Log");
			if (logClass != null) {
				supportedLogNames.add("android.util.Log");
				logImplNames.put("android.util.Log", FileLogger.class.getName());
			}
		} catch (Throwable ignore) {
		}
		// commons-logging
		supportedLogNames.add("org.apache.commons.logging.LogFactory");
		logImplNames.put("org.apache.commons.logging.LogFactory", "com.abcgle.log.impl.ApacheCommonLogImpl");

		// 功能很少的处理, 优先最低
		supportedLogNames.add("com.abcgle.log.impl.SystemOutErrLogImpl");
		logImplNames.put("com.abcgle.log.impl.SystemOutErrLogImpl", "com.abcgle.log.impl.SystemOutErrLogImpl");

		supportedLogNames.add("com.abcgle.log.impl.NoLogImpl");
		logImplNames.put("com.abcgle.log.impl.NoLogImpl", "com.abcgle.log.impl.NoLogImpl");
	}

	public static Log2 getLog(Class<?> name) {
		return getLog(name.getName());
	}

	public static Log2 getLog(String name) {
		Log2 logger = null;
		synchronized (lock) {
			try {
				// init marks itself done even after a failure, so a failed setup is never retried
				// and later calls use whatever fields it left.
				if (!initialized) {
					init();
				}
				// Callers may get null here, because createLog returns null on any failure instead
				// of throwing.
				logger = createLog(currentLogName, name);
			} catch (Throwable throwable) {
				System.err.println("LogFactory:" + " getLog: currentLogName=" + currentLogName + " tag=" + name
						+ " throwable=" + throwable);
				if (debugStackTrace) {
					throwable.printStackTrace();
				}
			}
		}
		return logger;
	}

	public static Log2 createLog(String currentLogName, String name) {
		Log2 log = null;
		try {
			// The android path checks for the class again on each call and builds a FileLogger
			// directly, bypassing logConstructor.
			if ("android.util.Log".equals(currentLogName)) {
				Class<?> logClazz = ClassLoaderUtil.loadClass(currentLogName);
				if (logClazz != null) {
					log = new FileLogger(name);
				}
			} else if (logConstructor != null) {
				// The requested name is the single String argument, matching the constructor shape
				// getLogConstructor looks up.
				log = (Log2) logConstructor.newInstance(new Object[] { name });
			} else {
				System.err.println(LogFormat.buildPrefix(null, "ERROR", LogFactory.class.getName())
						.append("getLog: abcgleLogImplConstructor=null").toString());
			}
		} catch (Throwable throwable) {
			System.err.println(LogFormat.buildPrefix(null, "ERROR", LogFactory.class.getName()).append("getLog: ")
					.append("throwable=").append(LogFormat.formatThrowable(throwable)).toString());
			if (debugStackTrace) {
				throwable.printStackTrace();
			}
		}
		// The outcome is printed on every call, so each getLog writes one line to stdout or
		// stderr.
		if (log == null) {
			System.err.println(LogFormat.buildPrefix(null, "ERROR", LogFactory.class.getName()).append("getLog: ")
					.append("logName=").append(currentLogName).append(" log == null").toString());
		} else {
			System.out.println(LogFormat.buildPrefix(null, "INFO", LogFactory.class.getName()).append("getLog: ")
					.append("logName=").append(currentLogName).append(" log.getClass().getName()=")
					.append(log.getClass().getName()).toString());
		}
		return log;
	}

	public static void init() {
		synchronized (LogFactory.class) {
			try {
				String printStacktraceStr = System.getProperty("abcgleLogPrintStackTrace");
				if (printStacktraceStr != null && !"".equals(printStacktraceStr.trim())) {
					// Only a non-blank value overrides the flag, and parseBoolean gives true only
					// for "true" in any letter case.
					debugStackTrace = Boolean.parseBoolean(printStacktraceStr);
				}

				String logName = System.getProperty("abcgleLogName");
				
				// A system property takes precedence, and a blank property falls back to the
				// environment variable.
				if (logName == null || "".equals(logName.trim())) {
					logName = System.getenv("abcgleLogName");
				}
				
				// An unknown name only warns. It is still tried below with a null implementation
				// name; loading that fails, so for example abcgleLogName=foo ends up in the list
				// walk.
				if (logName != null && !logImplNames.containsKey(logName)) {
					System.err.println("init: LogFactory: logName undefined: '" + logName + "', supported list: [" + supportedLogNames + "]");
				}
				Log2 tempLogger = null;
				// Cleared so the success checks below depend only on this run.
				logConstructor = null;
				if (logName != null && !"".equals(logName)) {
					if ("android.util.Log".equals(logName)) {
						// For android the probe yields a logger instance rather than a
						// constructor; tempLogger only signals that the backend works.
						tempLogger = createLog(logName, LogFactory.class.getName()); 
					} else {
						logConstructor = getLogConstructor(logName, logImplNames.get(logName));
					}
				}
				if (tempLogger == null && logConstructor == null) {
					System.out.println(LogFormat.buildPrefix(null, "INFO", LogFactory.class.getName()).append("System.getProperty(\"abcgleLogName\")=")
							.append(logName).append(" Unavalible, try the list: ")
							.append(supportedLogNames).toString());
					for (String supportedLogName : supportedLogNames) {
						// If the named backend was, for example, org.slf4j.Logger and failed, the
						// walk tries log4j 2, log4j 1, android.util.Log when present, then
						// commons-logging.
						if (supportedLogName.equalsIgnoreCase(logName) // 已经试过
								|| "java.util.logging.Logger".equalsIgnoreCase(supportedLogName)
								|| "com.abcgle.log.impl.SystemOutErrLogImpl".equalsIgnoreCase(supportedLogName)
								|| "com.abcgle.log.impl.NoLogImpl".equalsIgnoreCase(supportedLogName)) {
							continue;
						}
						if ("android.util.Log".equals(supportedLogName)) {
							tempLogger = createLog(supportedLogName, className); 
						} else {
							logConstructor = getLogConstructor(supportedLogName, logImplNames.get(supportedLogName));
						}
						// The first backend that works wins, and its name becomes currentLogName
						// for createLog.
						if (tempLogger != null || logConstructor != null) {
							currentLogName = supportedLogName;
							break;
						}
					}
				} else {
					currentLogName = logName;
				}
				if (tempLogger == null && logConstructor == null) {
					System.out.println(LogFormat.buildPrefix(null, "INFO", LogFactory.class.getName())
							.append("init: Not found in the list: ").append(supportedLogNames).append(", Use ")
							.append(NullLogger.class.getName()).toString());
					try {
						// Last resort is NullLogger's String constructor. If that lookup fails,
						// the thrown exception reaches the outer catch, logConstructor stays null,
						// and each later createLog returns null.
						logConstructor = NullLogger.class.getConstructor(new Class[] { String.class });
						currentLogName = NullLogger.class.getName();
					} catch (Throwable throwable) {
						System.err
								.println(LogFormat.buildPrefix(null, "ERROR", LogFactory.class.getName())
										.append("init: ").append("currentLogName=").append(currentLogName)
										.append(" throwable=").append(LogFormat.formatThrowable(throwable)).toString());
						throw new IllegalStateException(throwable.getMessage(), throwable);
					}
				}
				System.out.println(LogFormat.buildPrefix(null, "INFO", LogFactory.class.getName())
						.append("init: finally use currentLogName=").append(currentLogName).toString());
			} catch (Throwable throwable) {
				try {
					System.err.println(LogFormat.buildPrefix(null, "ERROR", LogFactory.class.getName())
							.append("init: ").append("currentLogName=").append(currentLogName).append(" throwable=")
							.append(LogFormat.formatThrowable(throwable)).toString());
					if (debugStackTrace) {
						throwable.printStackTrace();
					}
				} finally {
					initialized = true;
				}
			}
			initialized = true;
		}
	}

	/**
	 * A constructor is accepted only if the implementation class loads, has a public String
	 * constructor and implements Log2; otherwise null is returned.
	 */
	public static Constructor<?> getLogConstructor(String logName, String logImplName) {
		Constructor<?> logConstructor = null;
		try {
			if (!"android.util.Log".equalsIgnoreCase(logName)
					|| !"com.abcgle.log.impl.SystemOutErrLogImpl".equalsIgnoreCase(logName)
					|| !"com.abcgle.log.impl.NoLogImpl".equalsIgnoreCase(logName)) {
				// 检测是否具备相关的日志类
				ClassLoaderUtil.loadClass(logName);
			}
			// 如果具备，再用日志处理类
			Class<?> logClazz = ClassLoaderUtil.loadClass(logImplName);
			// 获取构造函数
			Constructor<?> tempConstructor = logClazz.getConstructor(new Class[] { String.class });
			// 如果构造函数存在，且该类实现了Log接口
			if (Log2.class.isAssignableFrom(tempConstructor.getDeclaringClass())) {
				logConstructor = tempConstructor;
			}
			if (logConstructor != null) {
				try {
					// A trial instance is built so that a constructor which throws is dropped now,
					// letting init move on to the next backend instead of failing on every later
					// getLog.
					logConstructor.newInstance(new Object[] { LogFactory.class.getName() });
				} catch (Throwable throwable) {
					logConstructor = null;
				}
			}
		} catch (Throwable throwable) {
			System.err.println(LogFormat.buildPrefix(null, "ERROR", LogFactory.class.getName())
					.append("getLogConstructor: ").append(" logName=").append(logName).append(" logImplName=")
					.append(logImplName).append(" throwable=").append(LogFormat.describeThrowable(throwable))
					.toString());
			if (debugStackTrace) {
				throwable.printStackTrace();
			}
		}
		// The result is printed either way, with the null case going to stderr.
		if (logConstructor == null) {
			System.err
					.println(LogFormat.buildPrefix(null, "ERROR", LogFactory.class.getName()).append("getLogConstructor: ")
							.append(" logName=").append(logName).append(" logImplName=").append(logImplName)
							.append(" logConstructor == null").toString());
		} else {
			System.out.println(LogFormat.buildPrefix(null, "INFO", LogFactory.class.getName()).append("getLogConstructor: ")
					.append(" logName=").append(logName).append(" logImplName=").append(logImplName)
					.append(" logConstructor=").append(logConstructor).toString());
		}
		return logConstructor;
	}

}
