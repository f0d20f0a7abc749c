package loading;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Makes a loader from the registered ones; Glide registers it as a ModelLoaderFactory.
 */
public interface DataLoaderFactory extends ModelLoaderFactory {
    DataLoader create(DataLoaderRegistry registry);

    @Override
    default ModelLoader build(MultiModelLoaderFactory factory) {
        return create(new DataLoaderRegistry(factory));
    }

    @Override
    default void teardown() {
    }
}
