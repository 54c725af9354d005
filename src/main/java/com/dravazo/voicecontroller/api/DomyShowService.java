package com.dravazo.voicecontroller.api;

import android.content.Context;

import com.dravazo.voicecontroller.comman.VoiceControllerApplication;
import com.dravazo.voicecontroller.entity.ApiTvListResult;
import com.dravazo.voicecontroller.entity.ApiTypeListResult;
import com.dravazo.voicecontroller.exception.ApiException;
import com.dravazo.voicecontroller.http.HttpMethods;
import com.dravazo.voicecontroller.subscriber.SubscriberListener;
import com.dravazo.voicecontroller.subscriber.TransactionSubscriber;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.h;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Thin wrappers over the API service. Each builds one request Observable and hands it to
 * subscribeRequest, which delivers the result to the listener through a TransactionSubscriber.
 */
public class DomyShowService {
	
	/**
	 * A null parameter map is replaced by an empty one, so the API service never receives null.
	 * The same rule applies in the other wrappers that check for null.
	 */
	public void requestWithMapOne(Context context,String idTypeCode,HashMap<String, String> optionalParam,SubscriberListener ResponseListener) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapOne(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}

	public void requestWithMapTwentyEight(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapTwentyEight(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
		
		
	}
	
	
	public void requestWithMapThree(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapThree(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
		
		
	}
	
	public void requestWithMapFour(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapFour(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
		
		
	}
	
	public void requestWithMapFive(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapFive(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
		
		
	}
	
	
	public void requestWithMapSix(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapSix(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
		
		
	}
	
	public void requestWithMapSeven(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapSeven(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	
	
	public void requestWithMapEight(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapEight(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	public void requestWithMapNine(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapNine(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	public void requestWithMapTen(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapTen(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	public void requestWithMapEleven(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapEleven(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	public void requestWithMapTwelve(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapTwelve(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	public void requestWithMapThirteen(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapThirteen(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	public void requestByIdOne(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdOne(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	}
	
	public void requestByIdTwo(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdTwo(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	
	
	public void requestWithMapFourteen(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapFourteen(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * The defaults for userIP and version are added only when no map is passed. A caller-supplied
	 * map is sent as it is, without these two entries.
	 */
	public void requestWithDefaultParams(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
			optionalParam.put("userIP", "dataprovider");
			optionalParam.put("version", "1.0");
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithDefaultParams(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	public void requestWithMapFifteen(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapFifteen(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	public void requestWithMapSixteen(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapSixteen(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	public void requestWithMapSeventeen(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapSeventeen(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	public void requestByIdThree(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdThree(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	public void requestByIdFour(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdFour(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	public void requestByIdFive(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdFive(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	public void requestByIdSix(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdSix(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	public void requestByIdSeven(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdSeven(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * No null substitution here, so optionalParam goes to the API service exactly as passed,
	 * including null.
	 */
	public void requestWithIntMap(SubscriberListener ResponseListener,Context context,String idTypeCode,HashMap<String, Integer> optionalParam) {
		
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithIntMap(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	
	
	public void requestByIdEight(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		// The response is cached per idTypeCode for 30 minutes, so repeated calls within that time
		// reuse the stored result.
		Observable<ApiTypeListResult> beefReply= HttpMethods.getInstance().getCacheProvider().fetchTypeListCache(
               HttpMethods.getInstance().getApiService().requestByIdEight(idTypeCode), new DynamicKey(idTypeCode),
                new h(false));
		
		 subscribeRequest(beefReply,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	public void requestWithTypeId(SubscriberListener ResponseListener,Context context,String idTypeCode,HashMap<String, Integer> optionalParam,int MediatypeId) {
		// 缓存键由路径和typeId组成
		String  HISTORY_KEY=idTypeCode+"&typeId="+MediatypeId;
		Observable<ApiTvListResult> Observable=HttpMethods.getInstance().getApiService().requestWithTypeId(idTypeCode,optionalParam);
		Observable<ApiTvListResult> beefReply= HttpMethods.getInstance().getCacheProvider().fetchTvListCache(
				Observable, new DynamicKey(HISTORY_KEY),
                new h(false));
		subscribeRequest(beefReply,new TransactionSubscriber(ResponseListener, context));
	}
	
	/**
	 * Not null-checked, so a null map is passed straight through.
	 */
	public void requestWithMapEighteen(SubscriberListener ResponseListener,Context context,String idTypeCode,HashMap<String, String> optionalParam) {
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapEighteen(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	}
	
	
	public void requestWithIntMapTwo(SubscriberListener ResponseListener,Context context,String idTypeCode,HashMap<String, Integer> optionalParam) {
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithIntMapTwo(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	}
	
	
	public void requestByIdNine(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdNine(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	public void requestWithMapNineteen(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapNineteen(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	
	public void requestByIdTen(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdTen(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	/**
	 * With no caller context, the application instance is used for the subscriber, as in every
	 * requestByUrl wrapper.
	 */
	public void requestByUrlOne(SubscriberListener ResponseListener,String url) {
		
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByUrlOne(url);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
		
	}
	
	
	
	public void requestByIdEleven(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdEleven(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	public void requestByIdTwelve(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdEleven(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	public void requestByIdThirteen(SubscriberListener ResponseListener,Context context,String idTypeCode) {
		
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdThirteen(idTypeCode);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	public void requestWithObjectMap(SubscriberListener ResponseListener,Context context,String idTypeCode,HashMap<String, Object> optionalParam) {
		
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithObjectMap(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
	}
	
	
	public void requestWithMapTwenty(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap<String, String> optionalParam) {
		
		if (optionalParam == null) {
			optionalParam=new HashMap<String, String>();
		}
		Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapTwenty(idTypeCode,optionalParam);
		subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
		
		
	}
	
   /**
    * Any error is converted by ApiException.handleException and re-emitted, so subscribers receive
    * only the converted exception in onError.
    */
   private static class ErrorResumeFunction<T> implements Function<Throwable, Observable<T>> {
		
		@Override
		public Observable<T> apply(Throwable throwable) throws Exception {
			
			return toErrorResponse(throwable);
		}
		
		public Observable<T> toErrorResponse(Throwable throwable) {
			return Observable.error(ApiException.handleException(throwable));
		}
       
    }
	
   
	 /**
	  * Work is subscribed and unsubscribed on the same scheduler and results are observed on the
	  * main thread. Because the error mapping sits after observeOn, it also runs on the main
	  * thread.
	  */
	 private <T> void subscribeRequest(Observable<T> observable, Observer<T> subscriber) {
        // The catch only covers exceptions thrown while building and subscribing. Errors raised
        // later arrive through onError instead.
        try {
            AtomicInteger i= new AtomicInteger(0);

            observable
                    .subscribeOn(Schedulers.b())
                    .unsubscribeOn(Schedulers.b())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorResumeNext(new ErrorResumeFunction<T>())
                    .subscribe(subscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
	 
	 
	 
	 /**
	  * Uses a raw HashMap so any value types can be sent. Null is replaced by an empty map.
	  */
	 public void requestWithMapTwentyFour(SubscriberListener ResponseListener,Context context,String idTypeCode,HashMap optionalParam) {
	     if (optionalParam == null) {
            optionalParam=new HashMap<String, String>();
        }
        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapTwentyFour(idTypeCode,optionalParam);
        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
    }
	 
	 
	 public void requestWithMapTwentyFive(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap optionalParam) {
	        
	        if (optionalParam == null) {
	            optionalParam=new HashMap<String, String>();
	        }
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapTwentyFive(idTypeCode,optionalParam);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 public void requestWithMapTwentySix(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap optionalParam) {
	        
	        if (optionalParam == null) {
	            optionalParam=new HashMap<String, String>();
	        }
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapTwentySix(idTypeCode,optionalParam);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 
	 public void requestWithMapTwentySeven(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap optionalParam) {
	        
	        if (optionalParam == null) {
	            optionalParam=new HashMap<String, String>();
	        }
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapTwentySeven(idTypeCode,optionalParam);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 
	 public void requestWithMapThirty(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap optionalParam) {
	        
	        if (optionalParam == null) {
	            optionalParam=new HashMap<String, String>();
	        }
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapThirty(idTypeCode,optionalParam);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 public void requestWithMapThirtyOne(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap optionalParam) {
	        
	        if (optionalParam == null) {
	            optionalParam=new HashMap<String, String>();
	        }
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestWithMapThirtyOne(idTypeCode,optionalParam);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 public void requestByIdFourteen(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdFourteen(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 public void requestByIdFifteen(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdFifteen(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 public void requestByIdSixteen(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdSixteen(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 public void requestByIdSeventeen(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdSeventeen(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 public void requestByIdEighteen(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdEighteen(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 
	 public void requestByIdNineteen(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdNineteen(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 
	 public void requestByIdTwenty(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdTwenty(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 public void requestByIdTwentyOne(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdTwentyOne(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 public void requestByIdTwentyTwo(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdTwentyTwo(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 
	 public void requestByIdTwentyThree(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdTwentyThree(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 public void requestByIdTwentyFour(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdTwentyFour(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 public void requestByIdTwentyFive(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdTwentyFive(idTypeCode);
	        
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 
	 /**
	  * The map is serialised with JSONObject and sent as a UTF-8 JSON body. The other postJson
	  * wrappers build their bodies the same way.
	  */
	 public void postJsonOne(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap json) {
	        JSONObject listObject = new JSONObject(json);
	        RequestBody body = RequestBody.create(
	                MediaType.b("application/json; charset=utf-8"), listObject.toString());
	        
			Observable<String> Observable=HttpMethods.getInstance().getApiService().postJsonOne(idTypeCode,body);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 public void postJsonTwo(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap json) {
	        JSONObject listObject = new JSONObject(json);
	        
	        RequestBody body = RequestBody.create(
	                MediaType.b("application/json; charset=utf-8"), listObject.toString());
			Observable<String> Observable=HttpMethods.getInstance().getApiService().postJsonTwo(idTypeCode,body);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 
	 public void postJsonThree(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap json) {
	        JSONObject listObject = new JSONObject(json);
	        
	        RequestBody body = RequestBody.create(
	                MediaType.b("application/json; charset=utf-8"), listObject.toString());
			Observable<String> Observable=HttpMethods.getInstance().getApiService().postJsonThree(idTypeCode,body);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 public void postJsonFour(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap json) {
	        JSONObject listObject = new JSONObject(json);
	        
	        RequestBody body = RequestBody.create(
	                MediaType.b("application/json; charset=utf-8"), listObject.toString());
			Observable<String> Observable=HttpMethods.getInstance().getApiService().postJsonFour(idTypeCode,body);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 
	 public void requestByUrlTwo(SubscriberListener ResponseListener,String url) {
	        
			Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByUrlTwo(url);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 public void requestByUrlThree(SubscriberListener ResponseListener,String url) {
	        
			Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByUrlThree(url);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 public void requestByUrlFour(SubscriberListener ResponseListener,String url) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByUrlFour(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener,VoiceControllerApplication.getInstance()));
	    }
	 
	 public void requestByUrlFive(SubscriberListener ResponseListener,String url) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByUrlFive(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener,VoiceControllerApplication.getInstance()));
	    }
	 
	 public void requestByIdTwentySix(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
			Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdTwentySix(idTypeCode);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	        
	    }
	 public void postJsonFive(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap json) {
	        JSONObject listObject = new JSONObject(json);
	        
	        RequestBody body = RequestBody.create(
	                MediaType.b("application/json; charset=utf-8"), listObject.toString());
			Observable<String> Observable=HttpMethods.getInstance().getApiService().postJsonFive(idTypeCode,body);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 public void postJsonSix(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap json) {
	        JSONObject listObject = new JSONObject(json);
	        
	        RequestBody body = RequestBody.create(
	                MediaType.b("application/json; charset=utf-8"), listObject.toString());
			Observable<String> Observable=HttpMethods.getInstance().getApiService().postJsonSix(idTypeCode,body);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 public void postJsonSeven(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap json) {
	        JSONObject listObject = new JSONObject(json);
	        
	        RequestBody body = RequestBody.create(
	                MediaType.b("application/json; charset=utf-8"), listObject.toString());
			Observable<String> Observable=HttpMethods.getInstance().getApiService().postJsonSeven(idTypeCode,body);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 
	 public void postJsonEight(SubscriberListener ResponseListener,Context context,String idTypeCode, HashMap json) {
	        JSONObject listObject = new JSONObject(json);
	        
	        RequestBody body = RequestBody.create(
	                MediaType.b("application/json; charset=utf-8"), listObject.toString());
			Observable<String> Observable=HttpMethods.getInstance().getApiService().postJsonEight(idTypeCode,body);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 
	 public void requestByUrlSix(SubscriberListener ResponseListener,String url) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByUrlSix(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 
	 public void requestByUrlSeven(SubscriberListener ResponseListener,String url) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByUrlSeven(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 public void requestByUrlEight(SubscriberListener ResponseListener,String url) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByUrlEight(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 public void requestByUrlNine(SubscriberListener ResponseListener,String url) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByUrlNine(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 
	 public void requestByUrlTen(SubscriberListener ResponseListener,String url) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByUrlTen(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 public void requestByUrlEleven(SubscriberListener ResponseListener,String url) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByUrlEleven(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 public void requestByUrlTwelve(SubscriberListener ResponseListener,String url) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByUrlTwelve(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 
	 public void requestByUrlThirteen(SubscriberListener ResponseListener,String url) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByUrlThirteen(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 public void requestByUrlFourteen(SubscriberListener ResponseListener,String url) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByUrlFourteen(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 
	 public void requestByUrlFifteen(SubscriberListener ResponseListener,String url) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByUrlFifteen(url);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, VoiceControllerApplication.getInstance()));
	    }
	 
	 public void requestByIdTwentySeven(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
			Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdTwentySeven(idTypeCode);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 public void requestByIdTwentyEight(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
			Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdTwentyEight(idTypeCode);
			subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }
	 
	 public void requestByIdTwentyNine(SubscriberListener ResponseListener,Context context,String idTypeCode) {
	        
	        Observable<String> Observable=HttpMethods.getInstance().getApiService().requestByIdTwentyNine(idTypeCode);
	        subscribeRequest(Observable,new TransactionSubscriber(ResponseListener, context));
	    }

}
