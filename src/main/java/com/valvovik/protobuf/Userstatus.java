/*
 * Defines a protocol buffer message, UserStatus, holding four scalar fields and a repeated list of
 * nested StatusX entries, each with an immutable message class and a mutable Builder. Parsing runs
 * from the static parseFrom helpers through PARSER into a private constructor that reads tags
 * until end of input and keeps any unrecognized fields. Builders collect field values, and
 * buildPartial copies them into a new message. Every class records which optional fields are set
 * in a private bitField0_, one bit per field. Messages have no setters, so they memoize their
 * validity check and encoded size. The static block at the end builds the descriptors and accessor
 * tables that the reflective methods read, and it runs the first time any nested class touches
 * those static fields.
 */
package com.valvovik.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder class that cannot be instantiated; it owns the file descriptor, the per-message
 * descriptors and accessor tables, and the nested message types.
 */
public final class Userstatus
{
    /**
     * Private so no instance can be created; every member of this class is static or nested.
     */
    private Userstatus()
    {
    }
    
    /**
     * The body is empty, so the given registry is left unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistry registry)
    {
    }

    /**
     * Immutable message whose fields are filled once, either by the parsing constructor or by
     * Builder.buildPartial, and only read afterwards. Field 1 (majorStatus) is required by
     * isInitialized. Fields 2 to 4 are optional scalars, and field 5 is a repeated list of
     * StatusX.
     */
    public static final class UserStatus
        extends GeneratedMessage
        implements UserStatusOrBuilder
    {
        /**
         * Used by Builder.buildPartial, which assigns the field values right after; the unknown
         * fields held by the builder are taken over as they are.
         */
        private UserStatus(GeneratedMessage.Builder<?> builder)
        {
            super(builder);
            unknownFields = builder.getUnknownFields();
        }

        /**
         * Called only to create the default instance: no builder is involved and the unknown-field
         * set starts empty, then the static block below fills in the field defaults.
         */
        private UserStatus(boolean noInit)
        {
            unknownFields = UnknownFieldSet.getDefaultInstance();
        }
        private static final UserStatus defaultInstance = new UserStatus(true);

        /**
         * Runs initFields on the default instance, so it holds 0, the empty string and the empty
         * list, with no has-bits set.
         */
        static
        {
            defaultInstance.initFields();
        }

        public static UserStatus getDefaultInstance()
        {
            return defaultInstance;
        }

        @Override
        public UserStatus getDefaultInstanceForType()
        {
            return defaultInstance;
        }

        /**
         * Fields read from the wire that this class does not recognize; writeTo writes them back
         * and getSerializedSize counts them.
         */
        private final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields()
        {
            return unknownFields;
        }

        /**
         * Parsing constructor, called only from PARSER. It reads tags until readTag reports the
         * end or parseUnknownField signals a stop, and it sets a has-bit for each scalar it reads.
         * If a scalar field appears twice, the later value overwrites the earlier one.
         */
        private UserStatus(
                CodedInputStream inputStream,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            // Defaults must be in place first, because a field absent from the input keeps its
            // initFields value.
            initFields();
            // Flags that last only for this parse; bit 16 records that statusX_ was replaced by a
            // fresh ArrayList, which the finally block must then freeze.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            try
            {
                boolean done = false;
                while (!done)
                {
                    // A tag packs field number and wire type as (number << 3) | type, so 8 is
                    // field 1 as a varint, 26 is field 3 length-delimited and 42 is field 5
                    // length-delimited.
                    int tag = inputStream.readTag();
                    switch (tag)
                    {
                        // readTag returns 0 at the end of the input, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        // Every other tag, including a known field number sent with a different
                        // wire type (for example 10 for field 1), is stored in
                        // unknownFieldsBuilder; parseUnknownField returns false on an end-group
                        // tag, which also ends the loop.
                        default:
                            if (!parseUnknownField(inputStream, unknownFieldsBuilder, extensionRegistry, tag))
                            {
                                done = true;
                            }
                            break;
                        // The has-bit is set before the value is read, so if readInt32 throws, the
                        // unfinished message already reports field 1 as present.
                        case 8:
                            bitField0_ |= 1;
                            majorStatus_ = inputStream.readInt32();
                            break;
                        case 16:
                            bitField0_ |= 2;
                            minorStatus_ = inputStream.readInt32();
                            break;
                        case 26:
                            bitField0_ |= 4;
                            description_ = inputStream.readBytes();
                            break;
                        // Field 4 is read as unsigned 64-bit into a signed long, so values above
                        // Long.MAX_VALUE come back negative; for example 2^64 - 1 reads as -1.
                        case 32:
                            bitField0_ |= 8;
                            minorStatusX_ = inputStream.readUInt64();
                            break;
                        case 42:
                            // The first element of field 5 replaces the shared empty list from
                            // initFields with a private ArrayList; later elements are added to
                            // that same list.
                            if ((mutable_bitField0_ & 16) != 16)
                            {
                                statusX_ = new ArrayList<StatusX>();
                                mutable_bitField0_ |= 16;
                            }
                            // Each element is a length-delimited StatusX, parsed by its own PARSER
                            // with the same extension registry.
                            statusX_.add(inputStream.readMessage(StatusX.PARSER, extensionRegistry));
                            break;
                    }
                }
            }
            catch (InvalidProtocolBufferException e)
            {
                // Attaches the partly built message to the exception so a caller such as
                // Builder.mergeFrom can keep whatever was read before the failure.
                throw e.setUnfinishedMessage(this);
            }
            catch (IOException e)
            {
                // Plain I/O failures are rewrapped so callers see a single exception type, which
                // also carries the partial message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            }
            finally
            {
                // Runs on success and on failure, so even a partial message exposes only an
                // unmodifiable list.
                if ((mutable_bitField0_ & 16) == 16)
                {
                    statusX_ = Collections.unmodifiableList(statusX_);
                }
                // Freezes the unknown fields collected so far, also in the case of a partial
                // parse.
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor()
        {
            return Userstatus.internal_static_com_valvovik_protobuf_UserStatus_descriptor;
        }

        /**
         * Reflection support: the table maps the descriptor's fields to the accessor methods of
         * this class and of Builder, and resolves them on the first call.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable()
        {
            return Userstatus.internal_static_com_valvovik_protobuf_UserStatus_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            UserStatus.class, UserStatus.Builder.class);
        }

        /**
         * Every static parseFrom and parseDelimitedFrom helper delegates here. parsePartialFrom
         * builds a message without checking required fields; the AbstractParser parse methods add
         * that check on top.
         */
        public static Parser<UserStatus> PARSER
                = new AbstractParser<UserStatus>() {
            public UserStatus parsePartialFrom(
                    CodedInputStream inputStream,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException
            {
                return new UserStatus(inputStream, extensionRegistry);
            }
        };

        @Override
        public Parser<UserStatus> getParserForType()
        {
            return PARSER;
        }

        /**
         * Has-bits for the scalars: 1 majorStatus, 2 minorStatus, 4 description, 8 minorStatusX.
         * The repeated field has no has-bit, and its presence is simply its list size.
         */
        private int bitField0_;
        public static final int MAJOR_STATUS_FIELD_NUMBER = 1;
        private int majorStatus_;
        /**
         * True only if field 1 was parsed or set in a builder; a 0 that was set on purpose still
         * counts as present.
         */
        public boolean hasMajorStatus()
        {
            return ((bitField0_ & 1) == 1);
        }
        public int getMajorStatus()
        {
            return majorStatus_;
        }

        public static final int MINOR_STATUS_FIELD_NUMBER = 2;
        private int minorStatus_;
        public boolean hasMinorStatus()
        {
            return ((bitField0_ & 2) == 2);
        }
        public int getMinorStatus()
        {
            return minorStatus_;
        }

        public static final int DESCRIPTION_FIELD_NUMBER = 3;
        /**
         * Holds either a String or the raw ByteString read from the wire; the two getters below
         * convert between them on demand.
         */
        private Object description_;
        public boolean hasDescription()
        {
            return ((bitField0_ & 4) == 4);
        }
        /**
         * Decodes stored bytes as UTF-8 and caches the String only when the bytes are valid UTF-8.
         * Invalid input therefore keeps its original bytes for getDescriptionBytes and writeTo,
         * and is decoded again on every call.
         */
        public String getDescription()
        {
            Object ref = description_;
            if (ref instanceof String)
            {
                return (String) ref;
            }
            else
            {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8())
                    description_ = s;
                return s;
            }
        }

        /**
         * Encodes a stored String as UTF-8 and caches the bytes on first request; writeTo and
         * getSerializedSize both use this form.
         */
        public ByteString getDescriptionBytes()
        {
            Object ref = description_;
            if (ref instanceof String)
            {
                ByteString b
                        = ByteString.copyFromUtf8((String) ref);
                description_ = b;
                return b;
            }
            else
            {
                return (ByteString) ref;
            }
        }

        public static final int MINOR_STATUS_X_FIELD_NUMBER = 4;
        private long minorStatusX_;
        public boolean hasMinorStatusX()
        {
            return ((bitField0_ & 8) == 8);
        }
        public long getMinorStatusX()
        {
            return minorStatusX_;
        }

        public static final int STATUS_X_FIELD_NUMBER = 5;
        private List<StatusX> statusX_;
        /**
         * Returns the stored list directly without copying; the parser leaves either the shared
         * empty list or an unmodifiable list here.
         */
        public List<StatusX> getStatusXList()
        {
            return statusX_;
        }
        /**
         * The same list seen through the read-only interface; StatusX implements StatusXOrBuilder,
         * so no conversion is needed.
         */
        public List<? extends Userstatus.UserStatus.StatusXOrBuilder>
        getStatusXOrBuilderList() {
            return statusX_;
        }

        public int getStatusXCount() {
            return statusX_.size();
        }
        /**
         * An index outside 0 to getStatusXCount() - 1 throws IndexOutOfBoundsException from
         * List.get.
         */
        public Userstatus.UserStatus.StatusX getStatusX(int index) {
            return statusX_.get(index);
        }
        public Userstatus.UserStatus.StatusXOrBuilder getStatusXOrBuilder(
                int index) {
            return statusX_.get(index);
        }
        
        /**
         * Field defaults used by the default instance and as the starting point of parsing: zeros,
         * an empty string and the shared immutable empty list.
         */
        private void initFields() {
            majorStatus_ = 0;
            minorStatus_ = 0;
            description_ = "";
            minorStatusX_ = 0L;
            statusX_ = Collections.emptyList();
        }
        /**
         * Cache for isInitialized: -1 not yet computed, 0 missing required data, 1 complete.
         */
        private byte memoizedIsInitialized = -1;
        
        /**
         * Checks that required field 1 is present and that every StatusX element is itself
         * initialized, meaning it has both status and desc.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return (isInitialized == 1) ? true : false;
            }

            if (!hasMajorStatus()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // One incomplete element makes the whole message incomplete; for three elements where
            // the second lacks desc, the loop returns false at i = 1.
            for (int i = 0; i < getStatusXCount(); i++) {
                if (!getStatusX(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }
        
        /**
         * Writes the set scalars in field-number order, then every list element, then the unknown
         * fields. Optional fields that are not set are left out instead of being written as
         * defaults.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Computes and memoizes sizes first, including those of the nested StatusX messages,
            // whose length prefixes writeMessage needs.
            getSerializedSize();
            if (((bitField0_ & 1) == 1)) {
                output.writeInt32(1, majorStatus_);
            }
            if (((bitField0_ & 2) == 2)) {
                output.writeInt32(2, minorStatus_);
            }
            if (((bitField0_ & 4) == 4)) {
                output.writeBytes(3, getDescriptionBytes());
            }
            if (((bitField0_ & 8) == 8)) {
                output.writeUInt64(4, (long) minorStatusX_);
            }
            // Each element is written as tag 42, then its length, then its own encoding.
            for (int i = 0; i < statusX_.size(); i++) {
                output.writeMessage(5, statusX_.get(i));
            }
            // Unknown fields go last, so fields this class did not recognize on input are written
            // out again.
            getUnknownFields().writeTo(output);
        }
        
        /**
         * Cached encoded size; -1 means not yet computed.
         */
        private int memoizedSerializedSize = -1;
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 1) == 1)) {
                size += CodedOutputStream.computeInt32Size(1, majorStatus_);
            }
            if (((bitField0_ & 2) == 2)) {
                size += CodedOutputStream.computeInt32Size(2, minorStatus_);
            }
            if (((bitField0_ & 4) == 4)) {
                size += CodedOutputStream.computeBytesSize(3, getDescriptionBytes());
            }
            if (((bitField0_ & 8) == 8)) {
                size += CodedOutputStream.computeUInt64Size(4, (long) minorStatusX_);
            }
            for (int i = 0; i < statusX_.size(); i++) {
                // computeMessageSize counts the element's length prefix as well as its own
                // memoized size.
                size += CodedOutputStream.computeMessageSize(5, statusX_.get(i));
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }
        
        /**
         * Java serialization uses the superclass's replacement object instead of these fields
         * directly.
         */
        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }
        
        @SuppressWarnings("unused")
        private static final long serialVersionUID = 0L;
        /**
         * Every parseFrom variant goes through PARSER and throws InvalidProtocolBufferException
         * when the result lacks required fields.
         */
        public static Userstatus.UserStatus parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Userstatus.UserStatus parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static Userstatus.UserStatus parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Userstatus.UserStatus parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static Userstatus.UserStatus parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Userstatus.UserStatus parseFrom(
                InputStream inputStream,
                ExtensionRegistryLite extensionRegistryLite)
                throws IOException {
            return PARSER.parseFrom(inputStream, extensionRegistryLite);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * follow one another in one stream; returns null if the stream is already at its end.
         */
        public static Userstatus.UserStatus parseDelimitedFrom(InputStream inputStream)
                throws IOException {
            return PARSER.parseDelimitedFrom(inputStream);
        }

        public static UserStatus parseDelimitedFrom(
                InputStream inputStream,
                ExtensionRegistryLite extensionRegistryLite)
                throws IOException {
            return PARSER.parseDelimitedFrom(inputStream, extensionRegistryLite);
        }

        public static UserStatus parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UserStatus parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistryLite)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistryLite);
        }

        /**
         * Creates an empty builder with no parent.
         */
        public static Userstatus.UserStatus.Builder newBuilder() {
            return Userstatus.UserStatus.Builder.create();
        }
        @Override
        public Userstatus.UserStatus.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts a builder holding prototype's set fields, list elements and unknown fields.
         */
        public static Userstatus.UserStatus.Builder newBuilder(Userstatus.UserStatus prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Userstatus.UserStatus.Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder bound to a parent builder, so edits made through it mark the parent as changed.
         */
        @Override
        protected Userstatus.UserStatus.Builder newBuilderForType(
                GeneratedMessage.BuilderParent parent) {
            Userstatus.UserStatus.Builder builder = new Userstatus.UserStatus.Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of UserStatus. The list lives in one of two places: statusX_ with
         * the 0x10 ownership bit while no field builder exists, or statusXBuilder_ after
         * getStatusXFieldBuilder has run. Every list method checks statusXBuilder_ to choose the
         * path, and setters call onChanged so a parent builder learns of edits.
         */
        public static final class Builder
                extends GeneratedMessage.Builder<UserStatus.Builder>
                implements Userstatus.UserStatusOrBuilder
        {
            public static final Descriptors.Descriptor getDescriptor() {
                return Userstatus.internal_static_com_valvovik_protobuf_UserStatus_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable()
            {
                return Userstatus.internal_static_com_valvovik_protobuf_UserStatus_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                UserStatus.class, UserStatus.Builder.class);
            }

            /**
             * Top-level builder used by newBuilder; the list field builder is created at once only
             * when alwaysUseFieldBuilders is set.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When the superclass flag is set, moves the list onto the field-builder path right
             * away.
             */
            private void maybeForceBuilderInitialization() {
                if (UserStatus.alwaysUseFieldBuilders) {
                    getStatusXFieldBuilder();
                }
            }
            
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field and has-bit to its default. An existing field builder is emptied
             * rather than discarded, so the list stays on the field-builder path.
             */
            @Override
            public Builder clear() {
                super.clear();
                majorStatus_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                minorStatus_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                description_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                minorStatusX_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                if (statusXBuilder_ == null) {
                    statusX_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000010);
                } else {
                    statusXBuilder_.clear();
                }
                return this;
            }

            /**
             * Copies through buildPartial, which freezes the list and clears 0x10. The original
             * and the copy may then share the list, but each one copies it before its next edit.
             */
            @Override
            public Userstatus.UserStatus.Builder clone() {
                return create().mergeFrom(buildPartial());
            }
            
            @Override
            public Descriptors.Descriptor getDescriptorForType()
            {
                return Userstatus.internal_static_com_valvovik_protobuf_UserStatus_descriptor;
            }

            @Override
            public Userstatus.UserStatus getDefaultInstanceForType() {
                return UserStatus.getDefaultInstance();
            }

            /**
             * Like buildPartial, but throws if required data is missing: majorStatus unset, or any
             * element lacking status or desc.
             */
            @Override
            public Userstatus.UserStatus build() {
                Userstatus.UserStatus result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies builder state into a new message without validation. Scalar values are copied
             * even when unset, and only the has-bits decide whether they are written.
             */
            @Override
            public Userstatus.UserStatus
            buildPartial() {
                Userstatus.UserStatus result = new Userstatus.UserStatus(this);
                // Translates builder has-bits into message has-bits; the message receives only
                // bits 1 to 8, never the list ownership bit 0x10.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.majorStatus_ = majorStatus_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.minorStatus_ = minorStatus_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.description_ = description_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.minorStatusX_ = minorStatusX_;
                if (statusXBuilder_ == null) {
                    // If the builder owns a mutable list, the list is wrapped as unmodifiable and
                    // ownership is dropped. The message and the builder then share it until
                    // ensureStatusXIsMutable copies it for the builder's next edit.
                    if (((bitField0_ & 0x00000010) == 0x00000010)) {
                        statusX_ = Collections.unmodifiableList(statusX_);
                        bitField0_ = (bitField0_ & ~0x00000010);
                    }
                    result.statusX_ = statusX_;
                } else {
                    result.statusX_ = statusXBuilder_.build();
                }
                result.bitField0_ = to_bitField0_;
                // Marks the builder as clean, so its next edit notifies a parent again.
                onBuilt();
                return result;
            }

            /**
             * Takes the typed fast path for the same message type; any other message type is
             * merged field by field by the superclass through descriptors.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof Userstatus.UserStatus) {
                    return mergeFrom((Userstatus.UserStatus)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Each set scalar in other overwrites the one here. Other's list elements are appended
             * after the existing ones, and the unknown fields are combined.
             */
            public Builder mergeFrom(Userstatus.UserStatus other) {
                // Merging the default instance would change nothing, so it is skipped by an
                // identity check.
                if (other == Userstatus.UserStatus.getDefaultInstance()) return this;
                if (other.hasMajorStatus()) {
                    setMajorStatus(other.getMajorStatus());
                }
                if (other.hasMinorStatus()) {
                    setMinorStatus(other.getMinorStatus());
                }
                // Copies the stored object, String or ByteString, as it is, so no UTF-8 conversion
                // happens during the merge.
                if (other.hasDescription()) {
                    bitField0_ |= 0x00000004;
                    description_ = other.description_;
                    onChanged();
                }
                if (other.hasMinorStatusX()) {
                    setMinorStatusX(other.getMinorStatusX());
                }
                if (statusXBuilder_ == null) {
                    if (!other.statusX_.isEmpty()) {
                        // When this list is empty, other's list is shared instead of copied and
                        // ownership is cleared, so the first local edit copies it. Merging a
                        // 3-element message into an empty builder therefore copies nothing.
                        if (statusX_.isEmpty()) {
                            statusX_ = other.statusX_;
                            bitField0_ = (bitField0_ & ~0x00000010);
                        } else {
                            // Otherwise the builder takes a private copy and appends to it; 2
                            // existing plus 3 merged gives 5 elements in that order.
                            ensureStatusXIsMutable();
                            statusX_.addAll(other.statusX_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.statusX_.isEmpty()) {
                        // An empty field builder is dropped and replaced by other's shared list as
                        // above, and is recreated only when alwaysUseFieldBuilders requires it.
                        if (statusXBuilder_.isEmpty()) {
                            statusXBuilder_.dispose();
                            statusXBuilder_ = null;
                            statusX_ = other.statusX_;
                            bitField0_ = (bitField0_ & ~0x00000010);
                            statusXBuilder_ = 
                                    Userstatus.UserStatus.alwaysUseFieldBuilders ?
                                            getStatusXFieldBuilder() : null;
                        } else {
                            statusXBuilder_.addAllMessages(other.statusX_);
                        }
                    }
                }
                // Unknown fields from other are combined with those already held.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Same rule as the message's isInitialized, but not cached, because builder fields can
             * still change.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasMajorStatus()) {
                    return false;
                }
                for (int i = 0; i < getStatusXCount(); i++) {
                    if (!getStatusX(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Parses a message from the stream and merges it in. On a parse error, the partly read
             * message is still merged in the finally block before the exception propagates, so
             * fields read before the error are kept.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream inputStream,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Userstatus.UserStatus parsedMessage = null;
                try {
                    // parsePartialFrom does not check required fields; only build checks them.
                    parsedMessage = PARSER.parsePartialFrom(inputStream, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Userstatus.UserStatus) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder has-bits: 1 to 8 as in the message, plus 0x10, meaning statusX_ is a private
             * ArrayList that this builder may change in place.
             */
            private int bitField0_;
            private int majorStatus_ ;
            public boolean hasMajorStatus()
            {
                return ((bitField0_ & 1) == 1);
            }
            public int getMajorStatus()
            {
                return majorStatus_;
            }
            /**
             * Marks field 1 present even for 0, so it is written and meets the required-field
             * check.
             */
            public Builder setMajorStatus(int value)
            {
                bitField0_ |= 1;
                majorStatus_ = value;
                onChanged();
                return this;
            }
            /**
             * Resets to 0 and clears the has-bit, so the field is left out on write and build
             * fails until it is set again.
             */
            public Builder clearMajorStatus() {
                bitField0_ = (bitField0_ & ~1);
                majorStatus_ = 0;
                onChanged();
                return this;
            }

            private int minorStatus_ ;
            public boolean hasMinorStatus()
            {
                return ((bitField0_ & 2) == 2);
            }
            public int getMinorStatus()
            {
                return minorStatus_;
            }
            public Builder setMinorStatus(int value)
            {
                bitField0_ |= 2;
                minorStatus_ = value;
                onChanged();
                return this;
            }
            public Builder clearMinorStatus() {
                bitField0_ = (bitField0_ & ~2);
                minorStatus_ = 0;
                onChanged();
                return this;
            }

            /**
             * Holds a String or a ByteString, like the message's field, and starts as the empty
             * string.
             */
            private Object description_ = "";
            public boolean hasDescription()
            {
                return ((bitField0_ & 4) == 4);
            }
            /**
             * Caches the decoded String with no validity check on the bytes, so afterwards
             * getDescriptionBytes returns that String encoded again as UTF-8.
             */
            public String getDescription()
            {
                Object ref = description_;
                if (!(ref instanceof String))
                {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    description_ = s;
                    return s;
                }
                else
                {
                    return (String) ref;
                }
            }

            /**
             * Encodes a stored String once and keeps the bytes, so repeated calls return the same
             * ByteString.
             */
            public ByteString getDescriptionBytes()
            {
                Object ref = description_;
                if (ref instanceof String)
                {
                    ByteString b
                            = ByteString.copyFromUtf8((String) ref);
                    description_ = b;
                    return b;
                }
                else
                {
                    return (ByteString) ref;
                }
            }
            /**
             * Rejects null with NullPointerException, because the getters cast the stored object
             * to String or ByteString.
             */
            public Builder setDescription(String value)
            {
                if (value == null)
                {
                    throw new NullPointerException();
                }
                bitField0_ |= 4;
                description_ = value;
                onChanged();
                return this;
            }
            /**
             * Restores the default instance's value, the empty string, and clears the has-bit.
             */
            public Builder clearDescription() {
                bitField0_ = (bitField0_ & ~4);
                description_ = getDefaultInstance().getDescription();
                onChanged();
                return this;
            }
            /**
             * Stores the bytes as given with no UTF-8 check; getDescription decodes them later.
             */
            public Builder setDescriptionBytes(
                    ByteString value) {
                if (value == null)
                {
                    throw new NullPointerException();
                }
                bitField0_ |= 4;
                description_ = value;
                onChanged();
                return this;
            }

            /**
             * Signed long holding an unsigned 64-bit value, written back with writeUInt64.
             */
            private long minorStatusX_ ;
            public boolean hasMinorStatusX()
            {
                return ((bitField0_ & 8) == 8);
            }
            public long getMinorStatusX()
            {
                return minorStatusX_;
            }
            public Builder setMinorStatusX(long value)
            {
                bitField0_ |= 8;
                minorStatusX_ = value;
                onChanged();
                return this;
            }
            public Builder clearMinorStatusX() {
                bitField0_ = (bitField0_ & ~8);
                minorStatusX_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Starts as the shared immutable empty list and is changed in place only after
             * ensureStatusXIsMutable has made a private copy.
             */
            private List<StatusX> statusX_ = Collections.emptyList();
            /**
             * Copies the current list into a new ArrayList once and records ownership with 0x10.
             * Later calls do nothing until buildPartial, clear or a sharing merge drops ownership.
             */
            private void ensureStatusXIsMutable() {
                if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                    statusX_ = new ArrayList<StatusX>(statusX_);
                    bitField0_ |= 0x00000010;
                }
            }

            /**
             * Created on demand by getStatusXFieldBuilder; once it exists, statusX_ is null and
             * all list access goes through it.
             */
            private RepeatedFieldBuilder<
                    StatusX, StatusX.Builder, StatusXOrBuilder> statusXBuilder_;

            /**
             * Returns a read-only view on the plain path, so callers cannot change the list
             * without going through ensureStatusXIsMutable.
             */
            public List<StatusX> getStatusXList() {
                if (statusXBuilder_ == null) {
                    return Collections.unmodifiableList(statusX_);
                } else {
                    return statusXBuilder_.getMessageList();
                }
            }
            public int getStatusXCount() {
                if (statusXBuilder_ == null) {
                    return statusX_.size();
                } else {
                    return statusXBuilder_.getCount();
                }
            }
            public StatusX getStatusX(int index) {
                if (statusXBuilder_ == null) {
                    return statusX_.get(index);
                } else {
                    return statusXBuilder_.getMessage(index);
                }
            }
            /**
             * Replaces the element at index. Null is rejected on the plain path, and an index
             * outside the list throws from List.set.
             */
            public Builder setStatusX(
                    int index, StatusX value) {
                if (statusXBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStatusXIsMutable();
                    statusX_.set(index, value);
                    onChanged();
                } else {
                    statusXBuilder_.setMessage(index, value);
                }
                return this;
            }
            /**
             * Builds the given builder immediately, so its required-field check applies: a StatusX
             * missing status or desc throws here.
             */
            public Builder setStatusX(
                    int index, StatusX.Builder builderForValue) {
                if (statusXBuilder_ == null) {
                    ensureStatusXIsMutable();
                    statusX_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    statusXBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }
            public Builder addStatusX(StatusX value) {
                if (statusXBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStatusXIsMutable();
                    statusX_.add(value);
                    onChanged();
                } else {
                    statusXBuilder_.addMessage(value);
                }
                return this;
            }
            public Builder addStatusX(
                    int index, StatusX value) {
                if (statusXBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStatusXIsMutable();
                    statusX_.add(index, value);
                    onChanged();
                } else {
                    statusXBuilder_.addMessage(index, value);
                }
                return this;
            }
            public Builder addStatusX(
                    StatusX.Builder builderForValue) {
                if (statusXBuilder_ == null) {
                    ensureStatusXIsMutable();
                    statusX_.add(builderForValue.build());
                    onChanged();
                } else {
                    statusXBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }
            public Builder addStatusX(
                    int index, StatusX.Builder builderForValue) {
                if (statusXBuilder_ == null) {
                    ensureStatusXIsMutable();
                    statusX_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    statusXBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }
            /**
             * Appends every element of values in iteration order.
             */
            public Builder addAllStatusX(
                    Iterable<? extends StatusX> values) {
                if (statusXBuilder_ == null) {
                    ensureStatusXIsMutable();
                    Builder.addAll(
                            values, statusX_);
                    onChanged();
                } else {
                    statusXBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * Resets the list to the shared empty list and drops ownership; when a field builder
             * exists, it is cleared instead.
             */
            public Builder clearStatusX() {
                if (statusXBuilder_ == null) {
                    statusX_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000010);
                    onChanged();
                } else {
                    statusXBuilder_.clear();
                }
                return this;
            }
            /**
             * Removes the element at index only after making the list private, so a list shared
             * with a built message stays intact.
             */
            public Builder removeStatusX(int index) {
                if (statusXBuilder_ == null) {
                    ensureStatusXIsMutable();
                    statusX_.remove(index);
                    onChanged();
                } else {
                    statusXBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Returns an editable builder for an existing element; this moves the list onto the
             * field-builder path for good.
             */
            public StatusX.Builder getStatusXBuilder(
                    int index) {
                return getStatusXFieldBuilder().getBuilder(index);
            }

            public StatusXOrBuilder getStatusXOrBuilder(
                    int index) {
                if (statusXBuilder_ == null) {
                    return statusX_.get(index);
                } else {
                    return statusXBuilder_.getMessageOrBuilder(index);
                }
            }
            /**
             * Returns a view over builders where they exist on the field-builder path, and
             * otherwise a read-only view of the messages.
             */
            public List<? extends StatusXOrBuilder>
            getStatusXOrBuilderList() {
                if (statusXBuilder_ != null) {
                    return statusXBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(statusX_);
                }
            }

            /**
             * Appends a new empty StatusX builder and returns it; the element stays incomplete
             * until both status and desc are set.
             */
            public StatusX.Builder addStatusXBuilder() {
                return getStatusXFieldBuilder().addBuilder(
                        StatusX.getDefaultInstance());
            }

            public StatusX.Builder addStatusXBuilder(
                    int index) {
                return getStatusXFieldBuilder().addBuilder(
                        index, StatusX.getDefaultInstance());
            }

            public List<StatusX.Builder>
            getStatusXBuilderList() {
                return getStatusXFieldBuilder().getBuilderList();
            }
            /**
             * Moves the list into a RepeatedFieldBuilder on first use. The ownership flag tells it
             * whether statusX_ may be changed in place or must be copied first, and isClean passes
             * on whether changes still have to be reported to a parent.
             */
            private RepeatedFieldBuilder<
                    StatusX, StatusX.Builder, StatusXOrBuilder>
            getStatusXFieldBuilder() {
                if (statusXBuilder_ == null) {
                    statusXBuilder_ = new RepeatedFieldBuilder<
                            StatusX, StatusX.Builder, StatusXOrBuilder>(
                            statusX_,
                            ((bitField0_ & 0x00000010) == 0x00000010),
                            getParentForChildren(),
                            isClean());
                    // statusX_ is no longer used once the field builder exists; every accessor
                    // above checks statusXBuilder_ first.
                    statusX_ = null;
                }
                return statusXBuilder_;
            }

        }
        /**
         * Immutable nested message with two required fields: status (field 1, unsigned 32-bit) and
         * desc (field 2, string). Parsing, string caching and the builder follow the same pattern
         * as UserStatus, without a list.
         */
        public static final class StatusX
                extends GeneratedMessage
                implements StatusXOrBuilder
        {
            private StatusX(GeneratedMessage.Builder<?> builder)
            {
                super(builder);
                unknownFields = builder.getUnknownFields();
            }

            private StatusX(boolean noInit)
            {
                unknownFields = UnknownFieldSet.getDefaultInstance();
            }
            private static final StatusX defaultInstance = new StatusX(true);

            static
            {
                defaultInstance.initFields();
            }

            public static StatusX getDefaultInstance()
            {
                return defaultInstance;
            }

            @Override
            public StatusX getDefaultInstanceForType()
            {
                return defaultInstance;
            }

            private final UnknownFieldSet unknownFields;

            @Override
            public final UnknownFieldSet getUnknownFields()
            {
                return unknownFields;
            }

            /**
             * Parsing constructor, called by PARSER, including once for each tag-42 element while
             * a UserStatus is parsed. Tag 8 is field 1 as a varint and tag 18 is field 2
             * length-delimited; every other tag is kept as unknown.
             */
            private StatusX(
                    CodedInputStream inputStream,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException
            {
                initFields();
                UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
                try
                {
                    boolean done = false;
                    while (!done)
                    {
                        int tag = inputStream.readTag();
                        switch (tag)
                        {
                            case 0:
                                done = true;
                                break;
                            default:
                                if (!parseUnknownField(inputStream, unknownFieldsBuilder, extensionRegistry, tag))
                                {
                                    done = true;
                                }
                                break;
                            case 8:
                                bitField0_ |= 1;
                                // Unsigned 32-bit values are stored in a signed int, so 4294967295
                                // reads back as -1, and writeUInt32 writes the same 32 bits again.
                                status_ = inputStream.readUInt32();
                                break;
                            case 18:
                                bitField0_ |= 2;
                                desc_ = inputStream.readBytes();
                                break;
                        }
                    }
                }
                catch (InvalidProtocolBufferException e)
                {
                    throw e.setUnfinishedMessage(this);
                }
                catch (IOException e)
                {
                    throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                }
                finally
                {
                    // Freezes the unknown fields on both success and failure, so a partial message
                    // is complete in that respect.
                    this.unknownFields = unknownFieldsBuilder.build();
                    makeExtensionsImmutable();
                }
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_com_valvovik_protobuf_UserStatus_StatusX_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable()
            {
                return internal_static_com_valvovik_protobuf_UserStatus_StatusX_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                StatusX.class, StatusX.Builder.class);
            }

            /**
             * Parser behind the static helpers below and behind UserStatus's tag-42 case.
             */
            public static Parser<StatusX> PARSER
                    = new AbstractParser<StatusX>() {
                public StatusX parsePartialFrom(
                        CodedInputStream inputStream,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException
                {
                    return new StatusX(inputStream, extensionRegistry);
                }
            };
            @Override
            public Parser<StatusX> getParserForType() {
                return PARSER;
            }
            /**
             * Has-bits: 1 status, 2 desc.
             */
            private int bitField0_;

            public static final int STATUS_FIELD_NUMBER = 1;
            private int status_;
            public boolean hasStatus()
            {
                return ((bitField0_ & 1) == 1);
            }
            public int getStatus()
            {
                return status_;
            }

            public static final int DESC_FIELD_NUMBER = 2;
            /**
             * String or ByteString, converted on demand as in UserStatus.description_.
             */
            private Object desc_;
            public boolean hasDesc()
            {
                return ((bitField0_ & 2) == 2);
            }
            /**
             * Caches the decoded String only when the bytes are valid UTF-8, so invalid bytes stay
             * available unchanged through getDescBytes.
             */
            public String getDesc()
            {
                Object ref = desc_;
                if (ref instanceof String)
                {
                    return (String) ref;
                }
                else
                {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8())
                    {
                        desc_ = s;
                    }
                    return s;
                }
            }
            public ByteString
            getDescBytes() {
                Object ref = desc_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    desc_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            
            private void initFields() {
                status_ = 0;
                desc_ = "";
            }
            /**
             * Cache for isInitialized: -1 not computed, 0 incomplete, 1 complete.
             */
            private byte memoizedIsInitialized = -1;
            /**
             * Both fields are required: a StatusX parsed from input holding only field 1 reports
             * false, and so does any UserStatus that contains it.
             */
            @Override
            public final boolean isInitialized() {
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized != -1) {
                    return (isInitialized == 1) ? true : false;
                }

                if (!hasStatus()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasDesc()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                memoizedIsInitialized = 1;
                return true;
            }

            /**
             * Writes status, then desc, each only when its has-bit is set, then the unknown
             * fields.
             */
            @Override
            public void writeTo(CodedOutputStream output)
                    throws IOException {
                getSerializedSize();
                if (((bitField0_ & 1) == 1)) {
                    output.writeUInt32(1, (int) status_);
                }
                if (((bitField0_ & 2) == 2)) {
                    output.writeBytes(2, getDescBytes());
                }
                getUnknownFields().writeTo(output);
            }
            private int memoizedSerializedSize = -1;
            /**
             * Memoized like UserStatus. Example: status 1 and desc "ok" give 2 + 4 = 6 bytes: a
             * tag and one varint byte, then a tag, a length byte and two data bytes.
             */
            public int getSerializedSize() {
                int size = memoizedSerializedSize;
                if (size != -1) return size;

                size = 0;
                if (((bitField0_ & 1) == 1)) {
                    size += CodedOutputStream.computeUInt32Size(1, (int) (long) status_);
                }
                if (((bitField0_ & 2) == 2)) {
                    size += CodedOutputStream.computeBytesSize(2, getDescBytes());
                }
                size += getUnknownFields().getSerializedSize();
                memoizedSerializedSize = size;
                return size;
            }

            @Override
            protected Object writeReplace()
                    throws ObjectStreamException
            {
                return super.writeReplace();
            }
            @SuppressWarnings("unused")
            private static final long serialVersionUID = 0L;

            public static Userstatus.UserStatus.StatusX parseFrom(ByteString data)
                    throws InvalidProtocolBufferException
            {
                return PARSER.parseFrom(data);
            }
            public static Userstatus.UserStatus.StatusX parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistryLite)
                    throws InvalidProtocolBufferException
            {
                return PARSER.parseFrom(data, extensionRegistryLite);
            }
            public static Userstatus.UserStatus.StatusX parseFrom(byte[] data)
                    throws InvalidProtocolBufferException
            {
                return PARSER.parseFrom(data);
            }
            public static Userstatus.UserStatus.StatusX parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistryLite)
                    throws InvalidProtocolBufferException
            {
                return PARSER.parseFrom(data, extensionRegistryLite);
            }
            public static Userstatus.UserStatus.StatusX parseFrom(InputStream input)
                    throws IOException
            {
                return PARSER.parseFrom(input);
            }
            public static Userstatus.UserStatus.StatusX parseFrom(
                    InputStream inputStream,
                    ExtensionRegistryLite extensionRegistryLite)
                    throws IOException
            {
                return PARSER.parseFrom(inputStream, extensionRegistryLite);
            }
            public static Userstatus.UserStatus.StatusX parseDelimitedFrom(InputStream inputStream)
                    throws IOException
            {
                return PARSER.parseDelimitedFrom(inputStream);
            }
            public static Userstatus.UserStatus.StatusX parseDelimitedFrom(
                    InputStream inputStream,
                    ExtensionRegistryLite extensionRegistryLite)
                    throws IOException
            {
                return PARSER.parseDelimitedFrom(inputStream, extensionRegistryLite);
            }
            public static Userstatus.UserStatus.StatusX parseFrom(CodedInputStream input)
                    throws IOException
            {
                return PARSER.parseFrom(input);
            }
            public static Userstatus.UserStatus.StatusX parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistryLite)
                    throws IOException
            {
                return PARSER.parseFrom(input, extensionRegistryLite);
            }

            /**
             * Creates an empty builder with no parent.
             */
            public static Userstatus.UserStatus.StatusX.Builder newBuilder() {
                return Userstatus.UserStatus.StatusX.Builder.create();
            }
            @Override
            public Userstatus.UserStatus.StatusX.Builder newBuilderForType()
            {
                return newBuilder();
            }
            public static Userstatus.UserStatus.StatusX.Builder newBuilder(Userstatus.UserStatus.StatusX prototype)
            {
                return newBuilder().mergeFrom(prototype);
            }
            @Override
            public Userstatus.UserStatus.StatusX.Builder toBuilder()
            {
                return newBuilder(this);
            }
            /**
             * Builder bound to a parent, as used for the list elements of a UserStatus builder.
             */
            @Override
            protected Userstatus.UserStatus.StatusX.Builder newBuilderForType(
                    GeneratedMessage.BuilderParent parent)
            {
                Userstatus.UserStatus.StatusX.Builder builder = new Userstatus.UserStatus.StatusX.Builder(parent);
                return builder;
            }

            /**
             * Mutable builder for StatusX; build rejects a result missing status or desc, while
             * buildPartial does not check.
             */
            public static final class Builder
                    extends GeneratedMessage.Builder<Builder>
                    implements Userstatus.UserStatus.StatusXOrBuilder
            {

                public static final Descriptors.Descriptor
                getDescriptor()
                {
                    return internal_static_com_valvovik_protobuf_UserStatus_StatusX_descriptor;
                }
                @Override
                protected FieldAccessorTable
                internalGetFieldAccessorTable()
                {
                    return internal_static_com_valvovik_protobuf_UserStatus_StatusX_fieldAccessorTable
                            .ensureFieldAccessorsInitialized(
                                    StatusX.class, StatusX.Builder.class);
                }
                private Builder()
                {
                    maybeForceBuilderInitialization();
                }
                private Builder(BuilderParent parent)
                {
                    super(parent);
                    maybeForceBuilderInitialization();
                }
                /**
                 * StatusX has no message-typed fields, so there is no field builder to create even
                 * when the flag is set.
                 */
                private void maybeForceBuilderInitialization()
                {
                    if (StatusX.alwaysUseFieldBuilders)
                    {
                    }
                }
                private static Builder create()
                {
                    return new Builder();
                }
                /**
                 * Resets both fields to their defaults and clears both has-bits.
                 */
                @Override
                public Builder clear()
                {
                    super.clear();
                    status_ = 0;
                    bitField0_ = (bitField0_ & ~0x00000001);
                    desc_ = "";
                    bitField0_ = (bitField0_ & ~0x00000002);
                    return this;
                }

                @Override
                public Builder clone()
                {
                    // Copies through buildPartial, so the copy carries the same fields, has-bits
                    // and unknown fields.
                    return create().mergeFrom(buildPartial());
                }
                @Override
                public Descriptors.Descriptor
                getDescriptorForType()
                {
                    return Userstatus.UserStatus.StatusX.getDescriptor();
                }
                @Override
                public Userstatus.UserStatus.StatusX getDefaultInstanceForType()
                {
                    return Userstatus.UserStatus.StatusX.getDefaultInstance();
                }
                @Override
                public Userstatus.UserStatus.StatusX build()
                {
                    Userstatus.UserStatus.StatusX result = buildPartial();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    }
                    return result;
                }
                /**
                 * Copies both values and translates has-bits 1 and 2 into the new message without
                 * validation.
                 */
                @Override
                public Userstatus.UserStatus.StatusX buildPartial()
                {
                    Userstatus.UserStatus.StatusX result = new Userstatus.UserStatus.StatusX(this);
                    int from_bitField0_ = bitField0_;
                    int to_bitField0_ = 0;
                    if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                        to_bitField0_ |= 0x00000001;
                    }
                    result.status_ = status_;
                    if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                        to_bitField0_ |= 0x00000002;
                    }
                    result.desc_ = desc_;
                    result.bitField0_ = to_bitField0_;
                    onBuilt();
                    return result;
                }
                /**
                 * Uses the typed merge for StatusX and the superclass's descriptor-based merge for
                 * any other message type.
                 */
                @Override
                public Builder mergeFrom(Message other)
                {
                    if (other instanceof Userstatus.UserStatus.StatusX)
                    {
                        return mergeFrom((Userstatus.UserStatus.StatusX)other);
                    }
                    else
                    {
                        super.mergeFrom(other);
                        return this;
                    }
                }
                /**
                 * Set fields of other overwrite those here; desc is copied as the stored String or
                 * ByteString without conversion.
                 */
                public Builder mergeFrom(Userstatus.UserStatus.StatusX other)
                {
                    if (other == Userstatus.UserStatus.StatusX.getDefaultInstance()) return this;
                    if (other.hasStatus())
                    {
                        setStatus(other.getStatus());
                    }
                    if (other.hasDesc()) {
                        bitField0_ |= 0x00000002;
                        desc_ = other.desc_;
                        onChanged();
                    }
                    this.mergeUnknownFields(other.getUnknownFields());
                    return this;
                }
                /**
                 * Same rule as StatusX.isInitialized, but not cached, because builder fields can
                 * still change.
                 */
                @Override
                public final boolean isInitialized()
                {
                    if (!hasStatus())
                    {
                        return false;
                    }
                    if (!hasDesc()) {
                        return false;
                    }
                    return true;
                }
                /**
                 * On a parse error the partial message is merged before the exception propagates,
                 * as in UserStatus.Builder.mergeFrom.
                 */
                @Override
                public Builder mergeFrom(
                        CodedInputStream inputStream,
                        ExtensionRegistryLite extensionRegistry)
                        throws IOException
                {
                    Userstatus.UserStatus.StatusX parsedMessage = null;
                    try
                    {
                        parsedMessage = Userstatus.UserStatus.StatusX.PARSER.parsePartialFrom(inputStream, extensionRegistry);
                    }
                    catch (InvalidProtocolBufferException e)
                    {
                        parsedMessage = (Userstatus.UserStatus.StatusX) e.getUnfinishedMessage();
                        throw e;
                    }
                    finally
                    {
                        if (parsedMessage != null)
                        {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                }
                /**
                 * Builder has-bits: 1 status, 2 desc.
                 */
                private int bitField0_;
                private int status_ ;
                public boolean hasStatus()
                {
                    return ((bitField0_ & 1) == 1);
                }
                public int getStatus()
                {
                    return status_;
                }
                /**
                 * Sets status and its has-bit; 0 still counts as present.
                 */
                public Builder setStatus(int value)
                {
                    bitField0_ |= 1;
                    status_ = value;
                    onChanged();
                    return this;
                }
                public Builder clearStatus() {
                    bitField0_ = (bitField0_ & ~1);
                    status_ = 0;
                    onChanged();
                    return this;
                }

                private Object desc_ = "";
                public boolean hasDesc()
                {
                    return ((bitField0_ & 2) == 2);
                }
                /**
                 * Caches the decoded String with no validity check, so getDescBytes afterwards
                 * returns that String encoded again as UTF-8.
                 */
                public String getDesc()
                {
                    Object ref = desc_;
                    if (!(ref instanceof String))
                    {
                        ByteString bs = (ByteString) ref;
                        String s = bs.toStringUtf8();
                        desc_ = s;
                        return s;
                    }
                    else
                    {
                        return (String) ref;
                    }
                }

                public ByteString getDescBytes()
                {
                    Object ref = desc_;
                    if (ref instanceof String)
                    {
                        ByteString b
                                = ByteString.copyFromUtf8((String) ref);
                        desc_ = b;
                        return b;
                    }
                    else
                    {
                        return (ByteString) ref;
                    }
                }
                /**
                 * Rejects null, because the getters cast the stored object to String or
                 * ByteString.
                 */
                public Builder setDesc(String value)
                {
                    if (value == null)
                    {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 2;
                    desc_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * Restores the default instance's empty string and clears the has-bit.
                 */
                public Builder clearDesc() {
                    bitField0_ = (bitField0_ & ~2);
                    desc_ = getDefaultInstance().getDesc();
                    onChanged();
                    return this;
                }
                /**
                 * Stores the bytes as given; they are decoded only when getDesc is called.
                 */
                public Builder setDescBytes(
                        ByteString value) {
                    if (value == null)
                    {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 2;
                    desc_ = value;
                    onChanged();
                    return this;
                }

            }

        }
        /**
         * Read-only view shared by StatusX and its Builder, so the builder's lists can hold either
         * kind.
         */
        public interface StatusXOrBuilder extends
                MessageOrBuilder
        {
            boolean hasStatus();
            int getStatus();
            boolean hasDesc();
            String getDesc();
            ByteString
            getDescBytes();
        }

    }
    /**
     * Read-only view shared by UserStatus and its Builder.
     */
    public interface UserStatusOrBuilder extends
            MessageOrBuilder
    {

        boolean hasMajorStatus();
        int getMajorStatus();
        boolean hasMinorStatus();
        int getMinorStatus();
        boolean hasDescription();
        String getDescription();
        ByteString
        getDescriptionBytes();
        boolean hasMinorStatusX();
        long getMinorStatusX();
        List<Userstatus.UserStatus.StatusX>
        getStatusXList();
        Userstatus.UserStatus.StatusX getStatusX(int index);
        int getStatusXCount();
        List<? extends Userstatus.UserStatus.StatusXOrBuilder>
        getStatusXOrBuilderList();
        Userstatus.UserStatus.StatusXOrBuilder getStatusXOrBuilder(
                int index);

    }
    /**
     * Set once by the assigner in the static block below; the nested classes read these for
     * descriptors and reflective access.
     */
    private static Descriptors.Descriptor internal_static_com_valvovik_protobuf_UserStatus_descriptor;
    private static
    GeneratedMessage.FieldAccessorTable
            internal_static_com_valvovik_protobuf_UserStatus_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_com_valvovik_protobuf_UserStatus_StatusX_descriptor;
    private static
    GeneratedMessage.FieldAccessorTable
            internal_static_com_valvovik_protobuf_UserStatus_StatusX_fieldAccessorTable;

    /**
     * Returns the file descriptor built by the static block below.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    private static Descriptors.FileDescriptor
            descriptor;
    static
    {
        // The file descriptor in serialized form, passed to internalBuildGeneratedFileFrom below;
        // it must agree with the tags and types the parsing code above uses.
        String[] descriptorData = {
                "\n\020userstatus.proto\022\025com.valvovik.protobuf" +
                        "\"\313\001\n\nUserStatus\022\024\n\014major_status\030\001 \002(\005\022\024\n\014" +
                        "minor_status\030\002 \001(\005\022\023\n\013description\030\003 \001(\t\022" +
                        "\026\n\016minor_status_x\030\004 \001(\004\022;\n\010status_x\030\005 \003(" +
                        "\0132).com.valvovik.protobuf.UserStatus.St" +
                        "atusX\032\'\n\007StatusX\022\016\n\006status\030\001 \002(\r\022\014\n\004des" +
                        "c\030\002 \002(\t"
        };
        // Callback that the library runs once the file descriptor is built; it stores the
        // descriptors and creates the accessor tables.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root)
                    {
                        descriptor = root;
                        // UserStatus is taken as the first message type of the file, at index 0.
                        internal_static_com_valvovik_protobuf_UserStatus_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        // Camel-case field names in field order; the table uses them to find
                        // methods such as getMajorStatus and setMajorStatus by reflection.
                        internal_static_com_valvovik_protobuf_UserStatus_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_com_valvovik_protobuf_UserStatus_descriptor,
                                new String[] { "MajorStatus", "MinorStatus", "Description", "MinorStatusX", "StatusX", });
                        // StatusX is nested inside UserStatus, so it is taken from UserStatus's
                        // nested types rather than from the file's top-level types.
                        internal_static_com_valvovik_protobuf_UserStatus_StatusX_descriptor =
                                internal_static_com_valvovik_protobuf_UserStatus_descriptor.getNestedTypes().get(0);
                        internal_static_com_valvovik_protobuf_UserStatus_StatusX_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_com_valvovik_protobuf_UserStatus_StatusX_descriptor,
                                new String[] { "Status", "Desc", });
                        // Returns null, so no registry is supplied for reparsing the descriptor.
                        return null;
                    }
                };
        // Parses descriptorData, links it against the listed dependencies (none here) and then
        // calls the assigner, once, while Userstatus is being initialized.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                        }, assigner);
    }
}
