package app.rx;

import com.evmevan.lib_wrapper.bean.api.ApiData;
import com.evmevan.lib_wrapper.bean.api.CallExceptionData;
import com.evmevan.lib_wrapper.bean.api.TransformerData;

import app.exception.ApiCallException;

import i.b.g_2;
import i.b.k_2;
import i.b.o.b.a;

import java.util.concurrent.TimeUnit;

public class RxTransformers {

    public static <T>k_2<ApiData<T>, TransformerData<T>> apiResultTransformer() {
        return upstream -> upstream.a(data -> {
            // Unsuccessful responses end the stream with an ApiCallException carrying the error
            // code, return code and message.
            if(data.isSuccess()){
                return g_2.d(new TransformerData<>(data.data));
            }else{
                throw new ApiCallException(new CallExceptionData(data.getErrCode(), data.getRetCode(), data.getMsg()));
            }
        });
    }

    public static<T> k_2<T, T> ioMainTransformer() {
        return upstream -> upstream.b(i.b.u.a.b())
                .c(i.b.u.a.b())
                .a(a.a());
    }

    /**
     * Tick n maps to time - n, so time 3 gives 3, 2, 1, 0. time + 1 is how many values that is.
     */
    public static g_2<Integer> countdown(int time) {
        return g_2.a(0L, 1L, TimeUnit.SECONDS)
                .b(i.b.u.a.b())
                .a(a.a(), false, 100)
                .b(aLong -> time - aLong.intValue())
                .a(time + 1);
    }

}
