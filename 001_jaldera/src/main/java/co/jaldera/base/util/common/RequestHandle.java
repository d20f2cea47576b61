package co.jaldera.base.util.common;

/** What HttpRequester hands back for a request it has started; callers only keep it. */
public final class RequestHandle {
}
