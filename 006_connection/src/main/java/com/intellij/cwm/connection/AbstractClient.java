package com.intellij.cwm.connection;

import com.intellij.cwm.client.connection.requests.RequestOptions;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import kotlin.Pair;
import kotlin.reflect.KClass;

/** Sends requests to the lobby server over HTTP. */
public abstract class AbstractClient {
  public static final Logger logger = Logger.getInstance(AbstractClient.class);

  private static final HttpClient http = HttpClient.newHttpClient();

  protected final ConnectionConfig config;

  protected AbstractClient(ConnectionConfig config) {
    this.config = config;
  }

  /**
   * Sends {@code method path} (relative to {@code url}) and parses the answer as {@code type}; gives the result and the
   * status code. An answer other than 2xx throws {@link ErrorHttpResponseException}.
   */
  protected <T> Pair<T, Integer> execute(URI url, String path, String method, String body, Map<String, String> headers,
                                         ResponseParser parser, KClass<T> type, RequestOptions options)
    throws IOException, InterruptedException {
    HttpRequest.Builder request = HttpRequest.newBuilder(url.resolve(path)).timeout(options.getTimeout())
      .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
    headers.forEach(request::header);
    HttpResponse<String> response = http.send(request.build(), HttpResponse.BodyHandlers.ofString());
    if (response.statusCode() < 200 || response.statusCode() > 299) {
      throw new ErrorHttpResponseException(response.statusCode(), response.body());
    }
    return new Pair<>(parser.parse(response.body(), type), response.statusCode());
  }
}
