/*
 * Dagger module that supplies one shared ExpertApi built by RetrofitUtils and, from it, one shared
 * Expert backed by ExpertImpl.
 */
package net.fenriza.chengdutkt.net;

import com.talvetor.utils.RetrofitUtils;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ExpertModle {

    @Provides
    @Singleton
    ExpertApi provideExpertApi(){
        return RetrofitUtils.createApi(ExpertApi.class);
    }

    @Provides
    @Singleton
    Expert provideExpert(ExpertApi expertApi){
        return new ExpertImpl(expertApi);
    }

}
