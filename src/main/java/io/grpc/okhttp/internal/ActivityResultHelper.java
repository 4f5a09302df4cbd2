package io.grpc.okhttp.internal;

import app.document.CreateDocumentDialog;

/** Keeps the document dialog that the result of its upload work is handed back to. */
public final class ActivityResultHelper {
    public CreateDocumentDialog dialog;
}
