/*
 * Reusable RxJava steps for API calls and timers. apiResultTransformer unwraps a successful
 * ApiData into TransformerData. A failure becomes an ApiCallException carrying the error code,
 * return code and message, and the throw inside flatMap ends the stream with that error. ioMain
 * and ioMainTransformer run the upstream work on the IO scheduler and deliver results on the main
 * thread.
 */
package app.rx;

import com.evmevan.lib_wrapper.bean.api.ApiData;
import com.evmevan.lib_wrapper.bean.api.CallExceptionData;
import com.evmevan.lib_wrapper.bean.api.TransformerData;

import app.exception.ApiCallException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxTransformers {

    public static <T>ObservableTransformer<ApiData<T>, TransformerData<T>> apiResultTransformer() {
        return upstream -> upstream.flatMap(data -> {
            if(data.isSuccess()){
                return Observable.just(new TransformerData<>(data.data));
            }else{
                throw new ApiCallException(new CallExceptionData(data.getErrCode(), data.getRetCode(), data.getMsg()));
            }
        });
    }

    /**
     * ioMainTransformer under the name WithdrawActivity uses.
     */
    public static<T> ObservableTransformer<T, T> ioMain() {
        return ioMainTransformer();
    }

    public static<T> ObservableTransformer<T, T> ioMainTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Counts down in whole seconds, starting at once. A time of 3 emits 3, 2, 1, 0, one per
     * second, then completes because take(time + 1) stops after four items.
     */
    public static Observable<Integer> countdown(int time) {
        return Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), false, 100)
                .map(aLong -> time - aLong.intValue())
                .take(time + 1);
    }

}
