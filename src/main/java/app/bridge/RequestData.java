package app.bridge;

import androidx.arch.core.util.Function;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpec;

import java.util.List;
import java.util.Map;

/**
 * What a request carries: the URL and parameters of a server call, or the input data and
 * constraints of a background work request. workInfoMapper turns stored work rows into WorkInfo.
 */
public class RequestData {
    public static final Function<List<WorkSpec.WorkInfoPojo>, List<WorkInfo>> workInfoMapper = WorkSpec.WORK_INFO_MAPPER;

    public String url;
    public Map<String, String> params;
    public Data input;
    public Constraints constraints;
}
