package app.firebase;

import binding.DeleteItemsBinding;
import selection.PostsSelectionHost;

import com.google.firebase.datatransport.TransportRegistrar;

import entries.LabeledValue;
import feedback.FeedbackItemHolder;
import functions.Mapper;

public final class TransportRegistrarAdapter implements Mapper, PostsSelectionHost, FeedbackItemHolder {
    @Override
    public final Object create(DeleteItemsBinding deleteItemsBinding) {
        return TransportRegistrar.a(deleteItemsBinding);
    }

    @Override
    public final Object apply(Object obj) {
        // Formats as "label: value", so label "Size" and value 3 give "Size: 3". A
        // non-LabeledValue argument throws ClassCastException.
        LabeledValue labeledValue = (LabeledValue) obj;
        return labeledValue.label + ": " + labeledValue.value;
    }
}
