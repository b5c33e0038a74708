package tormeVo.Util;

/**
 * One key=value pair of a request, with an optional second pair sent beside it.
 */
public class RequestParameters {

    private final String key;
    private final String value;
    private final RequestParameters extraParams;

    public RequestParameters(String key, String value) {
        this(key, value, null);
    }

    public RequestParameters(String key, String value, RequestParameters extraParams) {
        this.key = key;
        this.value = value;
        this.extraParams = extraParams;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public RequestParameters getExtraParams() {
        return extraParams;
    }
}
