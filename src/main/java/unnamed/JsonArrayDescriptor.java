/*
 * Describes a JSON array to the serialization library as a LIST-kind structure named
 * kotlinx.serialization.json.JsonArray. It answers the fixed properties itself and forwards
 * per-element queries to a list descriptor built over the element serializer's descriptor.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class JsonArrayDescriptor implements SerialDescriptor {
    public static final JsonArrayDescriptor INSTANCE = new JsonArrayDescriptor();
    public static final String SERIAL_NAME = "kotlinx.serialization.json.JsonArray";
    /**
     * Built once per instance; requireNonNull makes construction fail early if the element
     * serializer yields no descriptor.
     */
    public final ArrayListDescriptor delegate = new ArrayListDescriptor(Objects.requireNonNull(ElementSerializer.INSTANCE.getDescriptor()), 1);

    public JsonArrayDescriptor() {
    }

    @Override
    public String getSerialName() {
        return SERIAL_NAME;
    }

    @Override
    public boolean isInline() {
        return false;
    }

    @Override
    public List getAnnotations() {
        return EmptyImmutableList.INSTANCE;
    }

    @Override
    public DescriptorKind getKind() {
        return StructureKinds.LIST;
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public int getElementsCount() {
        return 1;
    }

    @Override
    public String getElementName(int index) {
        // Element names are the positions written as text, so index 3 is named "3".
        return String.valueOf(index);
    }

    @Override
    public int getElementIndex(String name) {
        return delegate.getElementIndex(name);
    }

    @Override
    public List getElementAnnotations(int index) {
        return delegate.getElementAnnotations(index);
    }

    @Override
    public SerialDescriptor getElementDescriptor(int index) {
        return delegate.getElementDescriptor(index);
    }

    @Override
    public boolean isElementOptional(int index) {
        // The delegate is queried, but the answer is always false, so no array element is ever
        // optional.
        delegate.isElementOptional(index);
        return false;
    }
}
