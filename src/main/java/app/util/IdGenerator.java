/*
 * Builds an identifier by calling DateUtil.format on the current time in UTC and appending a
 * random UUID with its hyphens removed and its letters lowercased.
 */
package app.util;

import java.util.Date;
import java.util.UUID;

public class IdGenerator {
	/**
	 * 产生独一的ID：UTC时间字符串加上去掉'-'的小写UUID
	 */
	public static String generateId() {
		StringBuilder id = new StringBuilder();

		Date now = new Date();
		String id_dateTimeStr = DateUtil.format(now, "", DateUtil.UTC_ZONE);

		id.append(id_dateTimeStr);
		String uuid = UUID.randomUUID().toString();
		uuid = uuid.replaceAll("\\-", "").toLowerCase();

		id.append(uuid);
		return id.toString();
	}
}
