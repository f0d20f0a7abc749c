package loading;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * The loaders Glide has registered, by model class and data class.
 */
public final class DataLoaderRegistry {
    private final MultiModelLoaderFactory factory;

    public DataLoaderRegistry(MultiModelLoaderFactory factory) {
        this.factory = factory;
    }

    public <Model, Data> ModelLoader<Model, Data> get(Class<Model> modelClass, Class<Data> dataClass) {
        return factory.build(modelClass, dataClass);
    }
}
