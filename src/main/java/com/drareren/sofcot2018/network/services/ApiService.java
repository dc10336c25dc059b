/*
 * Retrofit endpoint declarations on one handler path, each choosing a feed through the fixed file
 * query value and adding the caller's int as the e parameter. Every method returns
 * LiveData<ApiResponse<...>>, the only shape LiveDataCallAdapterFactory accepts. That factory must
 * therefore be registered on the Retrofit instance these methods are created from.
 */
package com.drareren.sofcot2018.network.services;

import android.arch.lifecycle.LiveData;

import com.drareren.sofcot2018.database.entities.ChairmenEntity;
import com.drareren.sofcot2018.database.entities.ExhibitorEntity;
import com.drareren.sofcot2018.database.entities.InterventionEntity;
import com.drareren.sofcot2018.database.entities.SpeakerEntity;
import com.drareren.sofcot2018.network.responses.ApiResponse;
import com.drareren.sofcot2018.network.responses.ReferenceResponse;
import com.drareren.sofcot2018.network.responses.SessionsResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Here the file value is empty. Retrofit appends the e parameter to the existing query, so an
     * id of 5 requests ...?file=&e=5.
     */
    @GET ("ext/mobile/APIV3.ashx?file=")
    LiveData<ApiResponse<ReferenceResponse>> getReference(@Query ("e") int id);

    @GET ("ext/mobile/APIV3.ashx?file=sessions")
    LiveData<ApiResponse<SessionsResponse>> getSessions(@Query ("e") int id);

    /**
     * List return types make Gson expect a bare JSON array, which is parsed straight into
     * entities. The sessions and reference feeds, by contrast, arrive as objects wrapping named
     * fields.
     */
    @GET ("ext/mobile/APIV3.ashx?file=exhibitors")
    LiveData<ApiResponse<List<ExhibitorEntity>>> getExhibitors(@Query ("e") int id);

    @GET ("ext/mobile/APIV3.ashx?file=interventions")
    LiveData<ApiResponse<List<InterventionEntity>>> getInterventions(@Query ("e") int id);

    @GET ("ext/mobile/APIV3.ashx?file=chairmen")
    LiveData<ApiResponse<List<ChairmenEntity>>> getChairmen(@Query ("e") int id);

    @GET ("ext/mobile/APIV3.ashx?file=speakers")
    LiveData<ApiResponse<List<SpeakerEntity>>> getSpeakers(@Query ("e") int id);
}
