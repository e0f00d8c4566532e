package diagnose.datastream.graph;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;

import java.util.List;

/**
 * A page that shows the data stream and takes each new frame. The showing pages name the call
 * onDataStreamUpdate, the replay pages onDataStream; each leads to the other, so an implementer
 * writes one of them.
 */
public interface DataStreamListener {

    default void onDataStreamUpdate(long frameNo, List<BasicDataStreamBean> dataStream) {
        onDataStream(frameNo, dataStream);
    }

    default void onDataStream(long frameNo, List<BasicDataStreamBean> dataStream) {
        onDataStreamUpdate(frameNo, dataStream);
    }
}
