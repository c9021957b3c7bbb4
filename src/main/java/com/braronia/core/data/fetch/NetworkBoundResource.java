package com.braronia.core.data.fetch;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * Serves data from the database and refreshes it from the network when {@link #shouldFetch}
 * says so. Create it on the main thread; {@link #saveCallResult} runs on the disk executor.
 * The parameters carry no nullability annotations, so Kotlin subclasses may declare either.
 */
public abstract class NetworkBoundResource<ResultType, RequestType> {

    private final AppExecutors appExecutors;

    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    public NetworkBoundResource(AppExecutors appExecutors) {
        this.appExecutors = appExecutors;
        result.setValue(Resource.loading(null));
        final LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, data -> {
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                result.addSource(dbSource, newData -> setValue(Resource.success(newData)));
            }
        });
    }

    private void setValue(Resource<ResultType> newValue) {
        if (!newValue.equals(result.getValue())) {
            result.setValue(newValue);
        }
    }

    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        final LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        // The cached data is shown while the request runs.
        result.addSource(dbSource, newData -> setValue(Resource.loading(newData)));
        result.addSource(apiResponse, response -> {
            if (response == null) return;
            result.removeSource(apiResponse);
            result.removeSource(dbSource);
            if (response instanceof ApiSuccessResponse) {
                final RequestType body = ((ApiSuccessResponse<RequestType>) response).getBody();
                appExecutors.diskIO().execute(() -> {
                    saveCallResult(body);
                    appExecutors.mainThread().execute(this::reloadFromDb);
                });
            } else if (response instanceof ApiEmptyResponse) {
                // Nothing to save: the stored data is served again.
                appExecutors.mainThread().execute(this::reloadFromDb);
            } else {
                onFetchFailed();
                final String message = ((ApiErrorResponse<RequestType>) response).getErrorMessage();
                result.addSource(dbSource, newData -> setValue(Resource.error(message, newData)));
            }
        });
    }

    private void reloadFromDb() {
        result.addSource(loadFromDb(), newData -> setValue(Resource.success(newData)));
    }

    protected void onFetchFailed() {
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }

    protected abstract void saveCallResult(RequestType item);

    protected abstract boolean shouldFetch(ResultType data);

    protected abstract LiveData<ResultType> loadFromDb();

    protected abstract LiveData<ApiResponse<RequestType>> createCall();
}
