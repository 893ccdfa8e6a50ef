/*
 * Passes a Glide model straight through as its own data, so an object that already is the loaded
 * value can travel Glide's pipeline unchanged. The factory's build returns the one shared loader.
 * That loader's buildLoadData pairs an ObjectKey over the model with a fetcher that hands the same
 * object back to the callback at once. Because the key wraps the model, cache hits depend on the
 * model's equals and hashCode.
 */
package app.load;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Model-Data加载器，将数据进行极简包装，直接返回
 */
public class IdentityModelLoader<Model> implements ModelLoader<Model, Model> {
    /**
     * 静态单例
     */
    @SuppressWarnings("unchecked")
    private static final IdentityModelLoader<?> INSTANCE = new IdentityModelLoader<>();

    @Deprecated
    public IdentityModelLoader(){}

    /**
     * 获取静态单例的实例
     */
    @SuppressWarnings("unchecked")
    public static <T> IdentityModelLoader<T> get(){
        // The loader keeps no per-type state, so one instance is cast to whatever type parameter
        // the caller asks for.
        return (IdentityModelLoader<T>)INSTANCE;
    }

    /**
     * 声明处理的范围：可以处理任何类型
     */
    @Override
    public boolean handles(Model model) {
        // Every model is accepted, whatever its value.
        return true;
    }

    /**
     * 将Model-Data 进行数据的包装返回，
     * 数据中的覆写的方法为空实现，极简
     */
    @Override
    public ModelLoader.LoadData<Model> buildLoadData(final Model model, int width, int height, Options options) {
        // Width, height and options are ignored, so two equal models get the same key at any size.
        return new ModelLoader.LoadData<>(new ObjectKey(model), new IdentityFetcher<>(model));
    }


    /**
     * 按照Class的单例模式，创建Model-Data 类型的工厂
     * @param <Model>
     */
    public static class Factory<Model> implements ModelLoaderFactory<Model, Model>{

        //内部类，单例
        @SuppressWarnings("unchecked")
        private static final Factory<?> INSTANCE = new Factory<>();

        @Deprecated
        public Factory(){

        }

        @SuppressWarnings("unchecked")
        public static <T> Factory<T> get(){
            // Uses the same cast as IdentityModelLoader.get, so one factory object serves every
            // model type.
            return (Factory<T>)INSTANCE;
        }

        @Override
        public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
            // Each build returns the shared loader rather than a new one, which leaves teardown
            // nothing to release.
            return IdentityModelLoader.get();
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    private static class IdentityFetcher<Model> implements DataFetcher<Model>{

        private final Model model;

        IdentityFetcher(Model mode){
            this.model = mode;
        }

        @Override
        public Class<Model> getDataClass() {
            // The data class comes from the runtime object, so a subclass instance reports the
            // subclass.
            return (Class<Model>)model.getClass();
        }

        @Override
        public void cleanup() {
            // empty
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public DataSource getDataSource() {
            // Reported as local because the data is already in memory and nothing is fetched.
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super Model> callback) {
            // Delivers synchronously on the calling thread, which is why cancel and cleanup have
            // nothing to undo.
            callback.onDataReady(model);
        }
    }
}
