/*
 * Builds a Retrofit instance with only the Gson converter, and uses its response-body converter to
 * turn literal JSON into ResultEntitys types given as TypeToken generic types. The single test
 * covers three cases: an entity under data, a list under result, and three nested envelopes so
 * that data, result and pageContent each belong to a separate level.
 */
package com.dravazo.voicecontroller.comman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dravazo.voicecontroller.entity.LevelEntity;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The reply envelope read through the same Gson converter the app's Retrofit uses, for the three
 * shapes the detail screens read: data, result, and nested data.result.pageContent.
 */
public class ResultEntitysTest {

    /**
     * The base URL is never requested; Retrofit needs one to build, and only its converter lookup
     * is used.
     */
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://api.bc.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    private <T> T parse(String json, Type type) throws Exception {
        // No annotations are passed, so the choice rests on the type alone; the Gson factory is
        // the only one added and takes any type.
        Converter<ResponseBody, T> converter = retrofit.responseBodyConverter(type, new Annotation[0]);
        return converter.convert(ResponseBody.create(MediaType.get("application/json"), json));
    }

    @Test
    public void envelopeKeysAreReadAtEachLevel() throws Exception {
        // levelMarket reply: the entity sits under "data" (DetailPresenterImpl.saveValue).
        ResultEntitys<LevelEntity> level = parse(
                "{\"data\":{\"businessCDN\":\"http://cdn.example/\",\"isLevel\":\"1\"}}",
                new TypeToken<ResultEntitys<LevelEntity>>() {}.getType());
        assertEquals("http://cdn.example/", level.getData().getBusinessCDN());
        assertEquals("1", level.getData().getIsLevel());
        // A key absent from the JSON stays null, so one envelope type serves replies that use
        // either key.
        assertNull(level.getResult());

        // recommend-list reply: a list under "result".
        ResultEntitys<List<LevelEntity>> list = parse(
                "{\"result\":[{\"isLevel\":\"0\"},{\"isLevel\":\"1\"}]}",
                new TypeToken<ResultEntitys<List<LevelEntity>>>() {}.getType());
        assertNull(list.getData());
        assertEquals(2, list.getResult().size());
        assertEquals("1", list.getResult().get(1).getIsLevel());

        // paged episode-list reply: data.result.pageContent, one envelope per key.
        ResultEntitys<ResultEntitys<ResultEntitys<List<LevelEntity>>>> paged = parse(
                "{\"data\":{\"result\":{\"pageContent\":[{\"businessCDN\":\"a\"},{\"businessCDN\":\"b\"},"
                        + "{\"businessCDN\":\"c\"}]}}}",
                new TypeToken<ResultEntitys<ResultEntitys<ResultEntitys<List<LevelEntity>>>>>() {}.getType());
        // Each getter unwraps one envelope. getData gives the middle one, getResult gives the
        // inner one, and its getPageContent holds the three items in JSON order, so index 2 is
        // "c".
        List<LevelEntity> page = paged.getData().getResult().getPageContent();
        assertEquals(3, page.size());
        assertEquals("c", page.get(2).getBusinessCDN());
    }
}
