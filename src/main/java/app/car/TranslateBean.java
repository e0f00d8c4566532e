/*
 * Holds one cached translation: the source string, the target language, the translated text, a
 * database id and a creation time in milliseconds. Equality and hashing look only at the three
 * text fields, so two cache rows with different ids or times count as the same entry. toString
 * prints every field.
 */
package app.car;

/**
 * 自定义翻译缓存数据结构
 */
public class TranslateBean
{
	public Long id;
	public String res;//源字符串
	public String targetLang;//目标语言
	public String translateResult;//翻译结果
	public long createTimeMillis;

	public long getCreateTimeMillis()
	{
		return createTimeMillis;
	}

	public void setCreateTimeMillis(final long value)
	{
		this.createTimeMillis = value;
	}

	public void setId(final Long value)
	{
		this.id = value;
	}

	public void setRes(final String value)
	{
		this.res = value;
	}

	public Long getId()
	{
		return this.id;
	}

	public void setTargetLang(final String value)
	{
		this.targetLang = value;
	}

	public String getRes()
	{
		return this.res;
	}

	public void setTranslateResult(final String value)
	{
		this.translateResult = value;
	}

	public String getTargetLang()
	{
		return this.targetLang;
	}

	public String getTranslateResult()
	{
		return this.translateResult;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;

		if (!(o instanceof TranslateBean)) return false;

		TranslateBean that = (TranslateBean) o;

		// Each text field is compared null-safely: two nulls match, while a null and a non-null
		// never do.
		if (getRes() != null ? !getRes().equals(that.getRes()) : that.getRes() != null) return false;

		if (getTargetLang() != null ? !getTargetLang().equals(that.getTargetLang()) : that.getTargetLang() != null) return false;

		return getTranslateResult() != null ? getTranslateResult().equals(that.getTranslateResult()) : that.getTranslateResult() == null;
	}

	@Override
	public int hashCode()
	{
		// Combines the same three fields as equals, with a null counting as 0. For hashes a, b and
		// c of res, targetLang and translateResult, the result is 961a + 31b + c in int
		// arithmetic, which may wrap.
		int result = getRes() != null ? getRes().hashCode() : 0;

		result = 31 * result + (getTargetLang() != null ? getTargetLang().hashCode() : 0);

		result = 31 * result + (getTranslateResult() != null ? getTranslateResult().hashCode() : 0);

		return result;
	}

	@Override
	public String toString()
	{
		return "TranslateBean{" +
				"id=" + id +
				", res='" + res + '\'' +
				", targetLang='" + targetLang + '\'' +
				", translateResult='" + translateResult + '\'' +
				", createTimeMillis=" + createTimeMillis +
				'}';
	}
}
