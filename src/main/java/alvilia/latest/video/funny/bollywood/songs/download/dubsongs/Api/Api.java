/*
 * Declares Retrofit calls that all hit the same song_record.php endpoint with a genre and page
 * number, adding a search term or a sort value as extra query parameters, each returning a
 * SongsResponse.
 */
package alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Api;

import alvilia.latest.video.funny.bollywood.songs.download.dubsongs.Responses.SongsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api {


    @GET("song_record.php?")
    Call<SongsResponse> call(@Query("genre") String genre, @Query("page") int page);

    @GET("song_record.php?")
    Call<SongsResponse> callSearch(@Query("genre") String genre, @Query("search") String search, @Query("page") int page);

    @GET("song_record.php?")
    Call<SongsResponse> callByAlphabat(@Query("genre") String genre, @Query("page") int page, @Query("sort") String sort);
}
