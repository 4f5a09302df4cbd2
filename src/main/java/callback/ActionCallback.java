package callback;

import permission.location.DialogOptions;

/**
 * Button callbacks of a confirmation dialog: confirm runs onConfirm, dismiss runs onCancel and
 * proceed runs runAction. Subclasses override the ones they use.
 */
public abstract class ActionCallback implements DialogOptions {

    public void onConfirm() {
    }

    public void onCancel() {
    }

    public void runAction() {
    }

    @Override
    public void confirm() {
        onConfirm();
    }

    @Override
    public void dismiss() {
        onCancel();
    }

    @Override
    public void proceed() {
        runAction();
    }
}
